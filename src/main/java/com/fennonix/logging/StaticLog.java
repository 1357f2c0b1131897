package com.fennonix.logging;

import com.fennonix.logging.logs.PeriodLog;

import java.io.FileNotFoundException;

/**
 * A class implementing all static methods for effortless logging to
 * a log file.<br>
 * <br>
 * <p><p>
 *  You can use this class as long as you implement an ILog class and set that
 *  class as a parameter to the setLog method. Once that is accomplished you
 *  can use this Log class anywhere in your project.
 *</p>
 */
public class StaticLog {

    /**
     * Object representing the log to use.<br>
     *<br>
     */
    private static ILog Log = null;

/**
 * Instantly sets the log to the ILog instance specified as an argument to
 * this method, closing any previously set log.<br>
 * <br>
 * @param log The Log instance to be used.
 */
public static void setLog(ILog log) {

	// The previous log is closed before it is replaced. Passing the same instance again leaves it
	// open, since a closed BasicLog cannot be used again.
	if (Log != null && Log != log) {
		Log.close();
		Log = null;
	}

	// This is a plain static field with no synchronisation, so concurrent setLog calls can race.
	Log = log;
}

/**
 * Indicates whether or not the log has been set yet.
 * <br>
 */
public static boolean isSet() {
    return !(Log == null);
}

/**
 * Returns the current log's LogName
 * <br>
 * @return The LogFileName of the current Log causing this class to throw a null pointer
 *         if the Log has not been set.
 */
public static String getLogFileName() {
    // Throws NullPointerException until setLog has been called with a non-null log.
    return Log.getLogFileName();
}

/**
 * Returns the current log's LogPath
 * <br>
 * @return The PathName of the LogFile for the current Log causing this class 
 * 					to throw a null pointer if the Log has not been set.
 */
public static String getLogPathName() {
    return Log.getLogPathName();
}


/**
 * Writes the object to the log being managed by this StaticLog class.<br>
 * 
 * <br>
 * @param entry The object that is to be logged.
 * 
 * @param type The type of entry being written.
 */
public static void log(Object entry, LogEntry.EntryType type) {
    // Throws NullPointerException if no log has been set. Callers can check isSet first.
    Log.log(entry, type);
}


/**
 * Closes this StaticLog by calling the current Log's close method.
 * <br>
 */
public static void close() {
	// The log stays set after close, so later log calls still go to it.
	Log.close();
}


    public static void main(String[] args) {

        for (int i = 1; i<=10; i++) {
            if (isSet()) {
                log("I was set and here's some item to be statically logged", LogEntry.EntryType.INFO);
            } else {
                try {
                    PeriodLog plog = new PeriodLog("C:\\Documents and Settings\\someuser\\Desktop\\MyTestLog.log",
                                         PeriodLog.period.MONTHLY);
                    setLog(plog);
                    log("I wasn't set, but here's some item to be statically logged", LogEntry.EntryType.INFO);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        close();
    }
    
}
