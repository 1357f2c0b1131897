/*
 * Checks that entries written through Logger.writeEntry are measured and read back correctly by
 * LogEntry. The byte length predicted for an entry must match what lands in the file. Headers must
 * parse under a foreign default locale and time zone, and an empty file must yield no entries.
 */
package com.fennonix.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogEntryTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void writtenByteLengthEqualsBytesWritten() throws Exception {
		File f = dir.newFile("written.log");
		Exception entry = new Exception("written");
		// The FileWriter appends to a fresh file, so the file holds just this one entry and its
		// length is the entry's whole written size.
		PrintWriter out = new PrintWriter(new FileWriter(f, true));
		Logger.writeEntry(out, entry, LogEntry.EntryType.ERROR);
		out.close();
		assertEquals(f.length(), LogEntry.getWrittenByteLength(entry, LogEntry.EntryType.ERROR));
	}

	@Test
	public void headersReadInAnyLocaleAndZone() throws Exception {
		Locale locale = Locale.getDefault();
		TimeZone zone = TimeZone.getDefault();
		// Default locale and zone are JVM-wide, so the finally block restores them to keep later
		// tests unaffected.
		Locale.setDefault(Locale.GERMANY);
		TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
		try {
			File f = dir.newFile("zone.log");
			PrintWriter out = new PrintWriter(new FileWriter(f, true));
			Logger.writeEntry(out, "first", LogEntry.EntryType.INFO);
			Logger.writeEntry(out, "second", LogEntry.EntryType.WARNING);
			out.close();
			LogEntry[] entries = LogEntry.getAllLogEntries(f.getPath());
			assertEquals(2, entries.length);
			// A header parsed in the wrong zone would shift the timestamp by hours, far outside
			// this one-minute window.
			long lAge = System.currentTimeMillis() - entries[1].getTimestamp().getTime();
			assertTrue(String.valueOf(lAge), lAge >= 0 && lAge < 60000);
		} finally {
			Locale.setDefault(locale);
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void emptyFileHoldsNoEntries() throws Exception {
		assertEquals(0, LogEntry.getAllLogEntries(dir.newFile("empty.log").getPath()).length);
	}
}
