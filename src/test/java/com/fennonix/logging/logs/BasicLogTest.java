/*
 * Exercises BasicLog end to end: entries of each type are logged, the file is read back with
 * LogEntry.getAllLogEntries, and their types, text and byte positions are checked. It also checks
 * the default extension and the failure for a folder that does not exist.
 */
package com.fennonix.logging.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennonix.logging.LogEntry;
import com.fennonix.logging.LogEntry.EntryType;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BasicLogTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void entriesReadBackWithTypesContentAndPositions() throws Exception {
		BasicLog log = new BasicLog(dir.getRoot() + "/basic.log");
		String sPath = log.getLogPathName();
		log.log("first entry", EntryType.INFO);
		log.log(new IllegalStateException("broken"), EntryType.ERROR);
		log.log("careful", EntryType.WARNING);
		// The log is closed before the file is read back, so all three entries are in the file
		// when it is read.
		log.close();

		LogEntry[] entries = LogEntry.getAllLogEntries(sPath);
		assertEquals(3, entries.length);
		assertEquals(EntryType.INFO, entries[0].getType());
		assertEquals(EntryType.ERROR, entries[1].getType());
		assertEquals(EntryType.WARNING, entries[2].getType());
		assertTrue(entries[0].getContent().contains("first entry"));
		assertTrue(entries[1].getContent().contains("java.lang.IllegalStateException: broken"));
		assertTrue(entries[2].getContent().contains("careful"));

		// Positions are 1-based and contiguous: the first entry starts at byte 1, each next entry
		// starts one past the previous last byte, and the last entry ends at the file length.
		long lExpectedFirst = 1;
		for (LogEntry entry : entries) {
			assertEquals(lExpectedFirst, entry.getFirstBytePosition());
			assertEquals(entry.getByteLength(), entry.getLastBytePosition() - entry.getFirstBytePosition() + 1);
			lExpectedFirst = entry.getLastBytePosition() + 1;
		}
		assertEquals(new File(sPath).length(), entries[2].getLastBytePosition());
	}

	@Test
	public void nameWithoutExtensionGetsLogExtension() throws Exception {
		BasicLog log = new BasicLog(dir.getRoot() + "/app");
		log.log("x", EntryType.INFO);
		assertEquals("app.log", log.getLogFileName());
		log.close();
		assertEquals(1, LogEntry.getAllLogEntries(dir.getRoot() + "/app.log").length);
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFolderThrows() throws Exception {
		// Nothing creates the missing folder, so opening the file fails inside the constructor.
		new BasicLog(dir.getRoot() + "/missing/app.log");
	}
}
