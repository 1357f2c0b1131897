/*
 * Tests RotatorLog's three growth limits (entry count, size in bytes and age in days) by logging
 * short entries and reading back each entry's text. Rotation must keep the newest entries, hold no
 * descriptor open on the log between writes, and keep logging afterwards. Further cases cover a
 * period-named file and the command-line entry point, which either adds one entry or prints usage.
 */
package com.fennonix.logging.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennonix.logging.LogEntry;
import com.fennonix.logging.LogEntry.EntryType;
import com.fennonix.logging.logs.RotatorLog.GrowthLimitType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RotatorLogTest {

	private static final String LS = System.lineSeparator();
	/**
	 * Milliseconds in one day, used to back-date the entries in the age test.
	 */
	private static final long MILS_PER_DAY = 86400L * 1000;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	// The logged text of each entry in the file, which is the line after its header
	private static List<String> texts(String sLogPathName) throws Exception {
		List<String> texts = new ArrayList<String>();
		for (LogEntry entry : LogEntry.getAllLogEntries(sLogPathName))
			texts.add(entry.getContent().split(LS)[1]);
		return texts;
	}

	private static void logAll(RotatorLog log, String... entries) {
		for (String s : entries)
			log.log(s, EntryType.INFO);
	}

	@Test
	public void entryCountKeepsNewestInNameWithoutExtension() throws Exception {
		// With a limit of 2 and three entries, the first is dropped; the path has no extension, so
		// the file becomes count.log.
		RotatorLog log = RotatorLog.getInstance(dir.getRoot() + "/count", GrowthLimitType.ENTRY_COUNT, 2);
		logAll(log, "1", "2", "3");
		log.close();
		assertEquals(Arrays.asList("2", "3"), texts(dir.getRoot() + "/count.log"));
	}

	@Test
	public void rotationLeavesNoWriterOpen() throws Exception {
		// Each entry under /proc/self/fd links to what that descriptor has open; the test is
		// skipped where the folder is absent.
		File fds = new File("/proc/self/fd");
		Assume.assumeTrue(fds.isDirectory());
		RotatorLog log = RotatorLog.getInstance(dir.getRoot() + "/open.log", GrowthLimitType.ENTRY_COUNT, 1);
		logAll(log, "1", "2");
		int iOpen = 0;
		for (File fd : fds.listFiles()) {
			try {
				// A descriptor can close before its link is read, so its IOException is ignored.
				if (Files.readSymbolicLink(fd.toPath()).endsWith("open.log"))
					iOpen++;
			} catch (IOException ex) {
			}
		}
		// Counting happens before close, so a writer held open between writes would be seen.
		log.close();
		assertEquals(0, iOpen);
	}

	@Test
	public void sizeLimitDropsOldestAndKeepsLoggingAfterRotation() throws Exception {
		String sPath = dir.getRoot() + "/size.log";
		RotatorLog log = RotatorLog.getInstance(sPath, GrowthLimitType.SIZE_IN_BYTES, 300);
		// The 150-character entry must be dropped for the later five entries to fit within 300
		// bytes.
		logAll(log, "x".repeat(150), "a", "b", "c", "d", "e");
		log.close();
		assertTrue(new File(sPath).length() <= 300);
		assertEquals(Arrays.asList("a", "b", "c", "d", "e"), texts(sPath));
	}

	@Test
	public void ageLimitDropsEntriesOlderThanTheSpan() throws Exception {
		String sPath = dir.getRoot() + "/age.log";
		long now = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder();
		for (int iDaysAgo : new int[] {10, 5, 1})
			sb.append("[INFO][" + new Date(now - iDaysAgo * MILS_PER_DAY) + "]" + LS + iDaysAgo + " days ago" + LS + LS);
		Files.writeString(new File(sPath).toPath(), sb.toString());

		RotatorLog log = RotatorLog.getInstance(sPath, GrowthLimitType.AGE_IN_DAYS, 3);
		logAll(log, "today");
		log.close();
		assertEquals(Arrays.asList("1 days ago", "today"), texts(sPath));
	}

	@Test
	public void ageLimitStartsANewFile() throws Exception {
		String sPath = dir.getRoot() + "/new.log";
		// The file does not exist yet, so the age-limited log has to create it and keep both
		// entries.
		RotatorLog log = RotatorLog.getInstance(sPath, GrowthLimitType.AGE_IN_DAYS, 3);
		logAll(log, "first", "second");
		log.close();
		assertEquals(Arrays.asList("first", "second"), texts(sPath));
	}

	@Test
	public void periodInstanceWritesToPeriodNamedFile() throws Exception {
		RotatorLog log = RotatorLog.getInstance(dir.getRoot() + "/p.log", GrowthLimitType.ENTRY_COUNT, 5,
				PeriodLog.period.MONTHLY);
		logAll(log, "monthly");
		log.close();
		String sName = "p_" + new SimpleDateFormat("MMMMyy").format(new Date()) + ".log";
		assertEquals(sName, log.getLogFileName());
		assertEquals(Arrays.asList("monthly"), texts(dir.getRoot() + "/" + sName));
	}

	@Test
	public void commandLineAddsEntryOrPrintsUsage() throws Exception {
		String sPath = dir.getRoot() + "/cli.log";
		RotatorLog.main(new String[] {"-Limiter=ENTRY_COUNT", "-Limit=3", "-LogPathName=" + sPath, "-Entry=hello"});
		assertEquals(Arrays.asList("hello"), texts(sPath));

		String sOther = dir.getRoot() + "/other.log";
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// COUNT is not a GrowthLimitType name, so main prints usage and creates no file.
			// System.out is captured to read that text and restored in finally.
			RotatorLog.main(new String[] {"-Limiter=COUNT", "-Limit=3", "-LogPathName=" + sOther, "-Entry=hello"});
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("USAGE:"));
		assertFalse(new File(sOther).exists());
	}
}
