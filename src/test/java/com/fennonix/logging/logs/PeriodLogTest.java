/*
 * Checks how PeriodLog names its file from a base path and a period. The period text goes between
 * the base name and the .log extension, as a month and year, a single day, or a Monday-to-Sunday
 * range.
 */
package com.fennonix.logging.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PeriodLogTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void fileNameCarriesThePeriod() throws Exception {
		String sBase = dir.getRoot() + "/app.log";
		Date now = new Date();

		assertEquals("app_" + new SimpleDateFormat("MMMMyy").format(now) + ".log",
				new PeriodLog(sBase, PeriodLog.period.MONTHLY).getLogFileName());

		String sDaily = new PeriodLog(sBase, PeriodLog.period.DAILY).getLogFileName();
		// The daily name is checked only by its prefix and its two-digit-year suffix.
		assertTrue(sDaily, sDaily.startsWith("app_" + new SimpleDateFormat("EEEddMM").format(now)));
		assertTrue(sDaily, sDaily.endsWith(new SimpleDateFormat("yy").format(now) + ".log"));

		// The range runs from the Monday to the Sunday of the week that holds today
		String sWeekly = new PeriodLog(sBase, PeriodLog.period.WEEKLY).getLogFileName();
		Matcher m = Pattern.compile("^app_Mon(\\d{6})-Sun(\\d{6})\\.log$").matcher(sWeekly);
		assertTrue(sWeekly, m.matches());
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy");
		// Both ends of the range parse to midnight of their day.
		Date dFrom = sdf.parse(m.group(1));
		Date dTo = sdf.parse(m.group(2));
		// One day is added to the Sunday so that any time on that Sunday still counts as inside
		// the range.
		assertTrue(sWeekly, !dFrom.after(now) && now.getTime() < dTo.getTime() + 86400000L);
	}
}
