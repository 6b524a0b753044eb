package com.torvirix.fileutils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Stand-in for the separate file library: guesses a file's encoding with juniversalchardet, and
 * reads and writes whole files in a given encoding.
 */
public class FileUtils {

	/**
	 * Name of the file's detected charset, UTF-8 when none is detected (an empty file).
	 */
	public static String guessEncoding(File f) throws IOException {
		String encoding = UniversalDetector.detectCharset(f);
		return encoding == null ? "UTF-8" : encoding;
	}

	/**
	 * All of the file's bytes decoded with the given charset.
	 */
	public static String fileContent(File f, String encoding) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), Charset.forName(encoding));
	}

	/**
	 * Replaces the file with the content encoded in the given charset.
	 */
	public static void writeFile(File f, String encoding, String content) throws IOException {
		Files.write(f.toPath(), content.getBytes(Charset.forName(encoding)));
	}
}
