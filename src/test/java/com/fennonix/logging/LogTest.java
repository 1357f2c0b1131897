/*
 * Covers two helpers: Log.copyFile must reproduce a file byte for byte, and
 * codeLib.getStackTraceAsString must begin with the exception's class name and message.
 */
package com.fennonix.logging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void copyFileCopiesTheBytes() throws Exception {
		File src = dir.newFile("src.log");
		byte[] bytes = new byte[20000];
		// The cast wraps every 256 values, so every byte value, negatives included, appears in the
		// source.
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) i;
		Files.write(src.toPath(), bytes);
		File dst = new File(dir.getRoot(), "dst.log");
		Log.copyFile(src, dst);
		assertArrayEquals(bytes, Files.readAllBytes(dst.toPath()));
	}

	@Test
	public void stackTraceStringHoldsTheMessage() {
		String s = codeLib.getStackTraceAsString(new IllegalArgumentException("bad argument"));
		assertTrue(s, s.startsWith("java.lang.IllegalArgumentException: bad argument"));
	}
}
