package com.fennonix.logging;

/**
 * Interface defining the required methods for the Log class
 *
 */
public interface ILog {

    /**
     * Log the item to the ILog implementation's Logfile.<br>
     * <br>
     * @param item        This can either be
     *
     *  - a Throwable or one if its subclasses, in which case the Throwable.printStackTrace()
     *    method is used to output the entry to the LogFile,<br>
     *
     *  -  any other Object type, in which case Object.toString() is used to output the
     *     entry to the LogFile<br>
     *
     * @param entryType A LogEntry.EntryType parameter specifying the type of entry to log.<br>
     */
    public void log(Object item, LogEntry.EntryType entryType);


    /**
     * Method get the LogFileName for this log
     * <br>
     * @return The LogFile's name component of the full pathname to
     * the log file being manipulated by this instance of ILog
     */
    public String getLogFileName();


    /**
     * Method get the LogFile's pathname for this log.
     * <br>
     * @return The full pathname to the log file being manipulated by
     * this instance of ILog.
     */
    public String getLogPathName();


    /**
     * Cleanup routine for ILog implementations.
     * <br>
     * Does any necessary cleanup before removing this Log from memory.<br>
     *
     */
    public void close();


}
