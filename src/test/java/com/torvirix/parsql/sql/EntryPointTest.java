/*
 * Runs EntryPoint in a separate JVM on files in a temporary directory and checks its exit code,
 * its empty standard output and the bytes left in each file. A file argument is rewritten in place
 * with its encoding, byte-order mark and line ends kept, and any argument mistake ends with exit
 * code 1.
 */
package com.torvirix.parsql.sql;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EntryPointTest {

	@TempDir
	Path dir;

	/** Runs EntryPoint in a child JVM; returns its exit code, and its stdout in out. */
	private int run(StringBuilder out, String... args) throws Exception {
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		String[] command = new String[args.length + 4];
		command[0] = java;
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = EntryPoint.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Standard output is read to its end before waitFor, so a child that fills the pipe cannot
		// block while the test waits for it.
		out.append(new String(p.getInputStream().readAllBytes()));
		return p.waitFor();
	}

	@Test
	void formatsFileInPlaceKeepingItsEncoding() throws Exception {
		Charset cp1252 = Charset.forName("windows-1252");
		Path sql = dir.resolve("q.sql");
		Files.write(sql, ("select a,\r\n       b\r\nfrom dbo.café c   \r\nwhere name = 'déjà from' -- select from\r\n"
				+ "  and c.x in (1, 2)\r\nselect   \r\n").getBytes(cp1252));
		StringBuilder out = new StringBuilder();
		assertEquals(0, run(out, sql.toString()));
		// Keywords outside the string and the comment become upper case, and the blank after
		// SELECT, FROM and WHERE becomes a tab. The blanks after the last SELECT are dropped,
		// while those after c stay.
		assertArrayEquals(("SELECT\ta,\r\n       b\r\nFROM\tdbo.café c   \r\nWHERE\tname = 'déjà from' -- select from\r\n"
				+ "  AND c.x IN (1, 2)\r\nSELECT\r\n").getBytes(cp1252), Files.readAllBytes(sql));

		Path bom = dir.resolve("bom.sql");
		Files.write(bom, "\uFEFFselect é from t\n".getBytes("UTF-8"));
		Path empty = Files.createFile(dir.resolve("empty.sql"));
		assertEquals(0, run(out, bom.toString()));
		assertEquals(0, run(out, empty.toString()));
		assertArrayEquals("\uFEFFSELECT\té FROM\tt\n".getBytes("UTF-8"), Files.readAllBytes(bom));
		assertEquals(0, Files.size(empty));
		assertEquals("", out.toString());
	}

	@Test
	void mistakesExitWithOne() throws Exception {
		StringBuilder out = new StringBuilder();
		// No argument, two arguments, a missing file and a directory each count as a mistake.
		assertEquals(1, run(out));
		assertEquals(1, run(out, "a.sql", "b.sql"));
		assertEquals(1, run(out, new File(dir.toFile(), "missing.sql").getPath()));
		assertEquals(1, run(out, dir.toString()));
		assertEquals("", out.toString());
	}
}
