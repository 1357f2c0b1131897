/*
 * Checks that StaticLog forwards to whatever log was passed to setLog. The entry's type and text
 * are read back from that log's file after close, and getLogFileName reports the bare file name
 * without its folder.
 */
package com.fennonix.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennonix.logging.logs.BasicLog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StaticLogTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void logsThroughTheSetLog() throws Exception {
		StaticLog.setLog(new BasicLog(dir.getRoot() + "/static.log"));
		StaticLog.log("statically logged", LogEntry.EntryType.WARNING);
		assertEquals("static.log", StaticLog.getLogFileName());
		StaticLog.close();

		LogEntry[] entries = LogEntry.getAllLogEntries(dir.getRoot() + "/static.log");
		assertEquals(1, entries.length);
		assertEquals(LogEntry.EntryType.WARNING, entries[0].getType());
		assertTrue(entries[0].getContent().contains("statically logged"));
	}
}
