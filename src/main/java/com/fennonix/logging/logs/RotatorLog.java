/*
 * Appends entries to one file while keeping it within a limit on entry count, byte size, or day
 * span between the first and last entry. Before each write, the Logger rereads every entry from
 * the file and works out how many of the oldest ones exceed the limit. If any do,
 * removeOldestEntries closes the wrapped Log, deletes and recreates the file with the remaining
 * entries, and returns a new writer, which takes the new entry and is then closed. Instances come
 * from getInstance, optionally on a dated PeriodLog path. main runs one rotation, using
 * command-line arguments or a built-in test setup held in static fields.
 */
package com.fennonix.logging.logs;

import com.fennonix.logging.ILog;
import com.fennonix.logging.Log;
import com.fennonix.logging.LogEntry;
import com.fennonix.logging.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;

public class RotatorLog implements ILog {
	
	public static enum GrowthLimitType {SIZE_IN_BYTES, AGE_IN_DAYS, ENTRY_COUNT}
	
	/**
	 * Filled by parseArgs or by main's test setup, and read only by main.
	 */
	private static GrowthLimitType Limiter;
	private static long Limit;
	private static String LogPathName;
	private static String Entry;
	/**
	 * 86,400,000 ms per day; the day spans below are truncated by integer division.
	 */
	private static final long MILS_PER_DAY = 86400L * 1000;
	
	private Log log;
	private GrowthLimitType limiter;
	private long limit;
	
	private String sLogPathName;
	
	/**
	 * limiter and limit are final so the anonymous Logger can capture them.
	 */
	private RotatorLog(String sLogPathName, final GrowthLimitType limiter, final long limit) throws FileNotFoundException {
		
		this.limiter = limiter;
		this.limit = limit;

		log = new Log(new Logger() {

			public void log(PrintWriter out, Object entry, LogEntry.EntryType type)
					throws IOException {
				
				// Entries are read before anything is removed, so removeOldestEntries can rewrite
				// the remaining entries from this array.
				LogEntry[] entries = LogEntry.getAllLogEntries(getLogPathName());

				int iOverage = 0;
				int iEntryLen;
				
				switch(limiter)
				{
				case ENTRY_COUNT:
					// Example: a limit of 8 with 8 entries gives 8 - 8 + 1 = 1, so one oldest
					// entry goes and the new one brings the count back to 8.
					iOverage = entries.length - (int)limit + 1;
					if(iOverage > 0)
						out = removeOldestEntries(out, iOverage, entry, entries);
					break;
				case AGE_IN_DAYS:
					// A new file holds no entries, so there is nothing to drop. Assumes that
					// entries are in time order.
					if(entries.length == 0)
						break;
					Date dFirst = entries[0].getTimestamp();
					Date dLast = entries[entries.length - 1].getTimestamp();
					int iDaysOld = (int)((dLast.getTime() - dFirst.getTime())/MILS_PER_DAY);
					// Example: if the entries span 10 days and the limit is 7, iOverage advances
					// until the span from entries[iOverage] to the last entry is under 7 days, and
					// that many entries are dropped.
					if(iDaysOld >= limit)
					{
						while(iDaysOld >= limit)
						{
							iOverage++;
							dFirst = entries[iOverage].getTimestamp();
							iDaysOld = (int)((dLast.getTime() - dFirst.getTime())/MILS_PER_DAY);
						}
						out = removeOldestEntries(out, iOverage, entry, entries);
					}
					break;
				case SIZE_IN_BYTES:
					iEntryLen = LogEntry.getWrittenByteLength(entry, type);
					// An entry larger than the whole limit is replaced by a notice saying so; if
					// even the notice is too big, nothing is written.
					if(iEntryLen > limit)
					{
						entry = "The supplied log entry alone exceeds the specified log file size limit (" + String.valueOf(limit) + 
						  " bytes) by " + String.valueOf(iEntryLen - limit) + " bytes and " +
						  "cannot be added as an entry.";
						iEntryLen = LogEntry.getWrittenByteLength(entry, type);
						if(iEntryLen > limit)
							return;
					}
					long lLogFileLen = new File(getLogPathName()).length();
					long lNewLogFileLen = lLogFileLen + iEntryLen;
					// Example: a 900-byte file, a 200-byte entry and a limit of 1000 give 100
					// bytes over.
					long lByteOverage = lNewLogFileLen - limit;
					
					if(lByteOverage > 0)
					{
						// count the oldest entries that must go to free enough bytes
						iOverage = 1;
						// Counts the oldest entries until the last byte of the iOverage-th one
						// reaches the overage, capped at the entry count, so in the worst case
						// every old entry goes.
						while(entries[iOverage - 1].getLastBytePosition() < lByteOverage)
                        {
							iOverage++;
							if(iOverage == entries.length)
								break;
                        }
						out = removeOldestEntries(out, iOverage, entry, entries);
					}
					break;
				}
				
				// After a rotation, out is the writer on the rewritten file; otherwise it is the
				// writer Log supplied.
				Logger.writeEntry(out, entry, type);
				// A writer the rotation opened is closed here; Log opens the file again for the next entry
				if(iOverage > 0)
					out.close();
			}

			@Override
			public String getAdjustedLogPathName(String sBaseName) {
				return sBaseName;
			}
		}, sLogPathName);
		// Log may have added a '.log' extension, so the rotation works on the path it settled on
		this.sLogPathName = log.getLogPathName();
	}
	
	public static RotatorLog getInstance(String sLogPathName, GrowthLimitType type, long limit) throws FileNotFoundException
	{
		return new RotatorLog(sLogPathName, type, limit);
	}
		
	/**
	 * Uses a PeriodLog only to compute the dated path, closes it, and then rotates within that
	 * file, so the period and the growth limit act together.
	 */
	public static RotatorLog getInstance(String sLogPathName, GrowthLimitType type, long limit,
			PeriodLog.period periodType) throws FileNotFoundException
	{
		PeriodLog plog = new PeriodLog(sLogPathName, periodType);
		sLogPathName = plog.getLogPathName();
		plog.close();
		
		return getInstance(sLogPathName, type, limit);
	}
	
	// Recreates the log file without its oldest entries and returns a writer to it
	private PrintWriter removeOldestEntries(PrintWriter out, int iToRemove, Object entry, LogEntry[] entries) throws IOException
	{
		// The Log's writer is closed before the file is deleted, so that Log opens the rewritten
		// file again for the next entry, and gc runs first so the delete can succeed on file
		// systems that lock open files.
		log.close();
		out = null;
		System.gc();
		
		if(!new File(sLogPathName).delete())
		{
			entry = "Log file exceeded entry count, but could not be deleted in the rewriting process.";
		}
		
		File f;
		// Returns null when the file cannot be created, for instance because it still exists, or
		// when it is not writable.
		if(!(f = new File(sLogPathName)).createNewFile() || !f.canWrite())
			return null;
		
		// Opens the fresh empty file in append mode; autoflush on the PrintWriter pushes each
		// println to disk.
		FileWriter fw = new FileWriter(sLogPathName, true);
		BufferedWriter bw = new BufferedWriter(fw);
		out = new PrintWriter(bw, true);

		if(out.checkError())
			return null;
		
		// The remaining entries run from index iToRemove to the end, in their original order.
		LogEntry[] newEntries = Arrays.copyOfRange(entries, iToRemove, entries.length);
		
		Logger.writeEntries(out, newEntries);
		
		return out;
	}
	
	public void log(Object entry, LogEntry.EntryType type) {
		log.log(entry, type);
	}

	public String getLogPathName() {
		return log.getLogPathName();
	}

	public String getLogFileName() {
		return log.getLogFileName();
	}

	public void close() {
		log.close();
	}
	
	
	/**
	 * Accepts exactly four arguments, each a -Name=value pair whose value is trimmed and checked:
	 * a limiter name matched case-sensitively, a digits-only limit, and a non-empty path and
	 * entry. Any other count or a failed check prints the usage text and returns false.
	 */
	private static boolean parseArgs(String[] args)
	{
		if(args.length == 4)
		{
			int iValidParms = 0;
			for(int i = 0; i < args.length; i++)
			{
				if(args[i].startsWith("-Limiter="))
				{
					String s = args[i].substring(args[i].indexOf("=") + 1).trim();
					if(s.matches("^(ENTRY_COUNT)|(SIZE_IN_BYTES)|(AGE_IN_DAYS)$"))
					{
						Limiter = GrowthLimitType.valueOf(s);
						iValidParms++;
					}			
				}
				else if(args[i].startsWith("-Limit="))
				{
					String s = args[i].substring(args[i].indexOf("=") + 1).trim();
					if(s.matches("^\\d+$"))
					{
						Limit = Long.parseLong(s);
						iValidParms++;
					}			
				}
				else if(args[i].startsWith("-LogPathName="))
				{
					String s = args[i].substring(args[i].indexOf("=") + 1).trim();
					if(s.length() > 0)
					{
						LogPathName = s;
						iValidParms++;
					}			
				}
				else if(args[i].startsWith("-Entry="))
				{
					String s = args[i].substring(args[i].indexOf("=") + 1).trim();
					if(s.length() > 0)
					{
						Entry = s;
						iValidParms++;
					}			
				}
			}
			if(iValidParms == 4)
				return true;
		}
		System.out.println(usage);
		return false;
	}
	
	private static String usage = "One or more invalid parameters!\r\n" +
		"USAGE:\r\n" +
		"java RotatorLog \r\n" +
		"   -Limiter=[Case sensitive, choices: \"ENTRY_COUNT\"|\"SIZE_IN_BYTES\"|\"AGE_IN_DAYS\"],\r\n" +
		"   -Limit=[Must be digits only - no white space, punctuation, etc.],\r\n" +
		"   -LogPathName=[Must be name (including the path) of a log file],\r\n" +
		"   -Entry=[Any text to enter as a log entry]\r\n";
	
	public static void main(String[] args) {

		// With arguments, parseArgs fills the static fields; without them, the switch builds a
		// test case for the chosen limiter.
		if(args.length > 0)
		{
			if(!parseArgs(args))
				return;
		}
		else
		{
			GrowthLimitType choice = GrowthLimitType.SIZE_IN_BYTES;
			switch(choice)
			{
			case ENTRY_COUNT:
				LogPathName = "C:\\myTechnicalStuff\\projects\\java\\projects\\netbeans\\libraries\\logging\\logging_test\\rotatorLog\\ENTRY_COUNT\\EightEntryLog.log";
				Entry = "This entry should appear as the eighth entry and the first entry should have disappeared.\r\n" +
						"When finished, make sure you restore the file so that the contents match that of \r\n\"EightEntryLog_Original.log\" so the test can be repeated.";
				Limiter = GrowthLimitType.ENTRY_COUNT;
				Limit = 8;
				break;
			case AGE_IN_DAYS:
				LogPathName = "C:\\myTechnicalStuff\\projects\\java\\projects\\netbeans\\libraries\\logging\\logging_test\\rotatorLog\\AGE_IN_DAYS\\DayLimitLog.log";
				Entry = "The timestamp of this entry should be of a date and time that will require eliminating one or more entries from the beginning of \"DayLimitLog.log\".\r\n" +
						"When finished, make sure you restore the file so that the contents match that of \r\n\"DayLimitLog_Original.log\" so the test can be repeated.";
				Limiter = GrowthLimitType.AGE_IN_DAYS;
				Date d1 = null;
				try {
					d1 = LogEntry.getAllLogEntries(LogPathName)[0].getTimestamp();
					BasicLog bl = new BasicLog(LogPathName);
					bl.log("This is added to ensure the last entry has todays date (part of test).", LogEntry.EntryType.INFO);
					bl.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}
				// Sets the limit two days short of the span from the first entry to now, so the
				// entry just added today pushes the span past it and rotation must drop entries.
				Date d2 = new Date(d1.getTime() + (MILS_PER_DAY * 2));
				Limit = (new Date().getTime() - d2.getTime())/MILS_PER_DAY;
				break;
			case SIZE_IN_BYTES:
				LogPathName = "C:\\myTechnicalStuff\\projects\\java\\projects\\netbeans\\libraries\\logging\\logging_test\\rotatorLog\\SIZE_IN_BYTES\\ThousandByteLog.log";
				Entry = "This entry should be long enough to require eliminating one or more entries from" +
						"the beginning of \"ThousandByteLog.log\".\r\n" +
						"When finished, make sure you restore the file so that the contents match that of \r\n" +
						"\"ThousandByteLog_Original.log\" so the test can be repeated.";
				Limiter = GrowthLimitType.SIZE_IN_BYTES;
				Limit = 1000;
				
				long logSize = new File(LogPathName).length();
				if(logSize >= Limit)
					System.out.println("NOTE: " + LogPathName + " already exceeds " + "the specified byte limit of "
							+ String.valueOf(Limit) + "\r\n" +
							"This test assumes that the selected log file is below " + String.valueOf(Limit) + ".");
				long increaseToSize;
				long lExtraBytes = 0;
				try {
					// Gives the bytes the written form adds beyond the raw text.
					lExtraBytes = LogEntry.getWrittenByteLength(Entry, LogEntry.EntryType.INFO) - Entry.getBytes().length;
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				
				LogEntry[] entries = null;
				try {
					entries = LogEntry.getAllLogEntries(LogPathName);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}				
				
				// The target size is the room left under the limit, plus the bytes through the
				// second entry, plus one, so the overage passes the last byte of the second entry.
				increaseToSize = (Limit - logSize) + entries[1].getLastBytePosition() + 1;

				int iCounter = 0;
				while(Entry.getBytes().length + lExtraBytes < increaseToSize)
				{
					// Pads with digits cycling from 1 to 9: when the counter reaches 10 it is
					// reset to 1.
					Entry += String.valueOf(++iCounter == 10 ? iCounter = 1: iCounter);
				}

				break;
			}
		}

		// Prints the entry's byte length before logging it.
		System.out.println(Entry.getBytes().length);
		
		RotatorLog log = null;
		
		try {
			log = new RotatorLog(LogPathName, Limiter, Limit);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			return;
		}
		
		log.log(Entry, LogEntry.EntryType.INFO);
		log.close();
	}
}
