/*
 * Appends entries to a file whose name carries the current day, week or month, chosen by the
 * period passed in. The anonymous Logger writes entries unchanged but rewrites the base name
 * through appendToName, which inserts an underscore and a date text before the extension. Every
 * other method forwards to the wrapped Log.
 */
package com.fennonix.logging.logs;

import com.fennonix.logging.ILog;
import com.fennonix.logging.Log;
import com.fennonix.logging.LogEntry;
import com.fennonix.logging.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeriodLog implements ILog {
	
	public static enum period {DAILY, WEEKLY, MONTHLY}
	
	private Log log;
	
	public PeriodLog(String sLogPathName, period periodType) throws FileNotFoundException {
		
		// Copied to a final local so the anonymous Logger can read it.
		final period currentPeriod = periodType;
		log = new Log(new Logger() {
			
			@Override
			public String getAdjustedLogPathName(String sBaseName) {
				SimpleDateFormat sdf = null;
				switch(currentPeriod)
				{
				case DAILY:
					sdf = new SimpleDateFormat("EEEddMMddyy");
					sBaseName = appendToName(sBaseName, "_" + sdf.format(new Date()));
					break;
				case WEEKLY:
					sdf = new SimpleDateFormat("EEEddMMyy");
					Calendar cal = Calendar.getInstance();
					// Calendar numbers Sunday as 1 and Monday as 2, so the offset moves the date
					// back to Monday; Sunday ends the week, so it moves back six days.
					int wkd = cal.get(Calendar.DAY_OF_WEEK);
					// shift the start of the range relative to Monday
					int iOffset = 0;
					// Example: on a Wednesday DAY_OF_WEEK is 4, so the offset is 2 minus 4, which
					// moves back two days to Monday; adding six then gives Sunday, and the name
					// gets _<Monday>-<Sunday>.
					if(wkd > Calendar.MONDAY)
						iOffset = Calendar.MONDAY - wkd;
					else if(wkd < Calendar.MONDAY)
						iOffset = -6;
					cal.add(Calendar.DAY_OF_MONTH, iOffset);
					String sFrom = sdf.format(cal.getTime());
					cal.add(Calendar.DAY_OF_MONTH, 6);
					String sTo = sdf.format(cal.getTime());
					sBaseName = appendToName(sBaseName, "_" + sFrom + "-" + sTo);
					break;
				case MONTHLY:
					sdf = new SimpleDateFormat("MMMMyy");
					sBaseName = appendToName(sBaseName, "_" + sdf.format(new Date()));
					break;
				default:
					break;
				}
				return sBaseName;
			}
			
			@Override
			public void log(PrintWriter out, Object entry, LogEntry.EntryType type) throws IOException {
				Logger.writeEntry(out, entry, type);
			}
		}, sLogPathName);
	}
	
	/**
	 * Inserts the text before the last extension; a file name with no dot is returned unchanged.
	 */
	private String appendToName(String sBaseName, String sAppendage)
	{
		// Group 1 takes everything before the last dot, and group 2 takes that dot plus a run with
		// no dot or path separator, so a name like dir.d\file does not match; myperiodlog.log
		// becomes myperiodlog_<date>.log.
		Pattern p = Pattern.compile("^(.*)(\\.[^\\.\\\\/]+)$");
		Matcher m = p.matcher(sBaseName);
		if(m.matches())
		{
			sBaseName = m.group(1) + sAppendage + m.group(2);
		}
		return sBaseName;
	}
	
	public String getLogFileName() {
		return log.getLogFileName();
	}

	public String getLogPathName() {
		return log.getLogPathName();
	}

	public void log(Object entry, LogEntry.EntryType type) {
		log.log(entry, type);
	}

	public void close() {
		log.close();
	}
	
	public static void main(String[] args) {

		ILog log = null;
		
		String sLogPathName = "C:\\Documents and Settings\\someuser\\Desktop\\myperiodlog.log";
		try {
			// Only opens and closes the log; no entry is written.
			log = new PeriodLog(sLogPathName, period.MONTHLY);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		log.close();
	}


}
