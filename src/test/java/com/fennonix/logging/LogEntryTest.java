package com.fennonix.logging;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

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
		PrintWriter out = new PrintWriter(new FileWriter(f, true));
		Logger.writeEntry(out, entry, LogEntry.EntryType.ERROR);
		out.close();
		assertEquals(f.length(), LogEntry.getWrittenByteLength(entry, LogEntry.EntryType.ERROR));
	}

	@Test
	public void emptyFileHoldsNoEntries() throws Exception {
		assertEquals(0, LogEntry.getAllLogEntries(dir.newFile("empty.log").getPath()).length);
	}
}
