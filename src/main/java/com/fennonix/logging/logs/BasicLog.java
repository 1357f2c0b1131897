/*
 * Wraps a Log whose Logger writes each entry through Logger.writeEntry with no change and keeps
 * the file path as supplied, so entries simply append to one file. Each ILog method forwards to
 * that Log, and main shows text entries and an exception being logged.
 */
package com.fennonix.logging.logs;

import com.fennonix.logging.ILog;
import com.fennonix.logging.Log;
import com.fennonix.logging.LogEntry;
import com.fennonix.logging.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

public class BasicLog implements ILog {
	
	private Log log;

	public BasicLog(String sLogPathName) throws FileNotFoundException {
		// This Logger adds no rotation or renaming: getAdjustedLogPathName returns its argument,
		// so the name stays unchanged.
		log = new Log(new Logger() {
			
			@Override
			public void log(PrintWriter out, Object entry, LogEntry.EntryType type) throws IOException {
					Logger.writeEntry(out, entry, type);
			}
			
			@Override
			public String getAdjustedLogPathName(String sBaseName) {
				return sBaseName;
			}
		}, sLogPathName);
	}

	public String getLogPathName() {
		return log.getLogPathName();
	}

	public String getLogFileName() {
		return log.getLogFileName();
	}

	public void log(Object entry, LogEntry.EntryType type) {
		log.log(entry, type);
	}

	public void close() {
		log.close();
		// Dropping the reference makes close the last call this object can take.
		log = null;
	}

	public static void main(String[] args) {
		
		BasicLog blog = null;
		
		try {
			blog = new BasicLog("C:\\Documents and Settings\\someuser\\Desktop\\mylog");
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			return;
		}
		
		blog.log("This is the first entry", LogEntry.EntryType.INFO);
		blog.log("This is the second entry", LogEntry.EntryType.INFO);
		
		try
		{
			throw new Exception("This is the 3rd entry");
		}
		catch(Exception e)
		{
			// A Throwable is logged as its stack trace.
			blog.log(e, LogEntry.EntryType.ERROR);
		}
		
		blog.log("This is the 4th entry", LogEntry.EntryType.INFO);
		
		blog.close();
	}

}
