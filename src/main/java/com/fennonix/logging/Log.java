package com.fennonix.logging;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Writes entries to one file through a Logger, which formats each entry and may rename the file
 * before it is opened.
 */
public class Log implements ILog {

    /**
     * Defines the full filepath and name for this Log
     */
    private String sLogPathName = null;

    private BufferedWriter out = null;

    private Logger logger;


    /**
     * Constructor that accepts a string defining the name of this Log. If the string
     * passed is null, a default name is derived from the outermost class on the current
     * call stack. If the directory of the given pathname does not exist, then a
     * FileNotFoundException is thrown.<br>
     * 
     * <br>
     * @param lgr The Logger instance responsible for writing entries to the 
     *            LogFile.<br>
     * 
     * @param sLogPathName Represents the complete pathname of the LogFile 
     */
    public Log(Logger lgr, String sLogPathName) throws FileNotFoundException {

        // The Logger has to be set before the path is adjusted below, because
        // getAdjustedLogPathName is called on it.
        logger = lgr;

        // Check the LogFile name to see if it is a filespec or just a name
        if (sLogPathName == null) {
            // A default name has no directory part, so it resolves against the working directory
            // and is not checked by hasValidDirectory.
            sLogPathName = getDefaultLogPathName();

        // Must be a user supplied name, so check to make sure the dir exists
        } else if (! codeLib.hasValidDirectory(sLogPathName)) {
                    throw new FileNotFoundException("The specified Log file directory [" +
                    		codeLib.getPathFromFileSpec(sLogPathName) + "] does not exist");
        }

        // Let our Logger subclass have a chance to amend the LogPathName if it
        // wants to (i.e. PeriodLog subclass adds a date suffix to the filename, etc)
        sLogPathName = logger.getAdjustedLogPathName(sLogPathName);

        // If we don't have a filename extension on the LogFile, then append a default '.log' ext
        if (! sLogPathName.matches("^.*?\\.[^\\.\\\\/]+$")) {
            // The regex needs a dot followed by at least one character other than a dot or a path
            // separator at the end, so "app" and "./app" get ".log" while "app.txt" stays as it is.
            sLogPathName = sLogPathName + ".log";
        }
        this.sLogPathName = sLogPathName;
    }

// Uses the simple name of the outermost class on the call stack as the default log name
private String getDefaultLogPathName() {
	Throwable thrown = new Throwable("MyThrowable");
	StackTraceElement[] elmts = thrown.getStackTrace();
	// The last stack element is the bottom of the call stack, usually the thread's entry class, so
	// the name depends on the thread that creates the Log.
	String sClassName = elmts[elmts.length-1].getClassName();
	int idx = sClassName.lastIndexOf(".");
	if (idx > -1) {
		sClassName = sClassName.substring(idx+1);
	}
	return sClassName;	
}


/**
 * Logs the entry to the Logfile identified by this Log instance<br>
 * 
 * <br>
 * @param entry The message to write to the file
 * @param type One of the entry type constants defined in LogEntry.EntryType 
 */
public void log(Object entry, LogEntry.EntryType type) {
    try {
        // Create the logfile if it doesn't exist
        File logFile = new File(sLogPathName);
        // When the file already exists, createNewFile is never called.
        if ( (!logFile.exists()) && 
             (!logFile.createNewFile())) {
                throw new Throwable("Could not create file [" + sLogPathName + "]");
        } 
        
        // load the file if there isn't one open already
        if (out == null) {
        	// Append mode keeps earlier entries. The writer stays open across calls until close()
        	// releases it.
        	out = new BufferedWriter(new FileWriter(sLogPathName, true));
        } 
        
        // Autoflush is on, and writeEntry also flushes, so each entry reaches the file before log
        // returns.
        PrintWriter printer = new PrintWriter(out, true);
        // Every failure is printed and swallowed here, so callers are never told that an entry was
        // lost.
        logger.log(printer, entry, type);
        
    } catch (IOException e) {
        e.printStackTrace();
        
    } catch (Throwable e) {
        e.printStackTrace();
    }
}


/**
 * Returns the LogFile name of this Log instance (without the full path)
 * <br>
 * @return The name portion of sLogPathName.
 */
public String getLogFileName() {
    // Only the platform separator is searched for, so a path written with the other separator is
    // returned whole.
    int idx = sLogPathName.lastIndexOf(File.separator);
    if (idx > -1) {
        return sLogPathName.substring(idx + 1);
    } else {
        return sLogPathName;
    }
}


/**
 * Returns the full filepath specification of this Log instance.
 * <br>
 * @return The complete filepath of the LogFile being manipulated by this Log instance.
 */
public String getLogPathName() {
    return sLogPathName;
}


/**
 * File copy utility routine
 * <br>
 * @param src The source file to copy from 
 * @param dst The destination file to copy to
 */
public static void copyFile(File src, File dst) throws IOException
{
    // Both streams are closed whether the copy succeeds or throws
    try (InputStream in = new FileInputStream(src);
         OutputStream out = new FileOutputStream(dst)) {
        // Reads stop at the first read that returns zero or less, which is end of stream for
        // FileInputStream.
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
    }
    System.out.println("copied [" + src.getAbsolutePath() + "]   to...    [" + dst.getAbsolutePath() + "]");
}


/**
 * Do any necessary cleanup before dropping this Log from memory.<br>
 * 
 * <br>
 */
@Override
protected void finalize() throws Throwable {
	if (out != null) {
		try {
			out.flush();
			out.close();
		} catch (Exception ex) {
			// ignore (we're going away anyway)
		}
		// Setting the writer to null lets a later log() call reopen the file in append mode, so a
		// closed Log is still usable.
		out = null;
	}
}


/**
 * Close this Log after doing any necessary cleanup.<br>
 *
 */
public void close() {
	try {
		// The cleanup runs directly here rather than waiting for garbage collection.
		finalize();
	} catch (Throwable ex) {
		// ignore exceptions as we are closing down anyway
	}
}


public static void main(String[] args) {
	String s = "somedir\\somefile";

    int idx = s.lastIndexOf(File.separator);
    if (idx > -1) {
        String sLogDir = s.substring(0, idx);
        System.out.println(sLogDir);
    }

}


}
