package com.fennonix.logging;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Subclasses choose the file name through getAdjustedLogPathName and the formatting of each entry
 * through log.
 */
public abstract class Logger {

	/**
	 * Sends the entry to the Logfile that this logger manages
	 * log entries for.<br>
	 * 
	 * <br>
	 *
	 * @param out The PrintWriter to write the entry to.
	 * 
	 * @param entry The object that is to be logged.
	 * 
	 * @param type The type of entry being written.
	 * 
	 * @throws IOException
	 */
	public abstract void log(PrintWriter out, Object entry, LogEntry.EntryType type)
																			throws IOException;

	
	public abstract String getAdjustedLogPathName(String sLogPathName);
									

	/** 
	 * Writes a log entry to the supplied PrintWriter instance, headed by the
	 * entry type and the current timestamp.<br>
	 * 
	 * <br>
	 */
	public static void writeEntry(PrintWriter out, Object entry, LogEntry.EntryType type) 
																			throws IOException 
	{
		// This header has to match ENTRY_START_REGEX, or LogEntry cannot split the file into
		// entries. Date.toString gives the expected "EEE MMM dd HH:mm:ss zzz yyyy" form.
		out.print("[" + type.name() + "][" + new Date() + "]");
		out.println();
		
		if (entry instanceof Throwable) {
			((Throwable)entry).printStackTrace(out);
		} else {
			out.println(entry);
		}
		// The blank line ends each entry, and it is counted as part of that entry's content when
		// the file is read back.
		out.println();
		out.flush();
	}


	/**
	 * Writes a collection of log entries to the supplied PrintWriter instance.
	 * <br>
	 * @param out A PrintWriter object
	 * @param entries A list of object to be logged to the PrintWriter instance
	 *        in the order represented in the 'entries' parameter.
	 */
	  public static void writeEntries(PrintWriter out, LogEntry[] entries) {
	        for (int i = 0; i < entries.length; i++) {
	            // The content already ends with its line separators, so entries are printed
	            // without adding any.
	            out.print(entries[i].getContent());
	        }
	        out.flush();
	    }
}
