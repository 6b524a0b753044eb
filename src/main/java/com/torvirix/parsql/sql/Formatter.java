package com.torvirix.parsql.sql;

import com.torvirix.fileutils.FileUtils;
import com.torvirix.parsql.sql.transform.KeywordsFormatter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * SQL Formatter
 */
public class Formatter {

	private final KeywordsFormatter kf;
	
	public Formatter() {
		this.kf = new KeywordsFormatter();
	}
	
	/**
	 * Format SQL file.
	 * @param f - File to format.
	 * @throws IOException
	 */
	public void formatFile(File f) throws FileNotFoundException, IOException {
		// The guessed encoding is reused for writing, so the file keeps its original encoding.
		String encoding = FileUtils.guessEncoding(f);
		String content = FileUtils.fileContent(f, encoding);
		
		// Don't do anything on empty files.
		if(content.length() == 0)
			return;
		
		// The result of transform replaces the whole file; on lexer failure it is the unchanged
		// input.
		String newContent = kf.transform(content);
		FileUtils.writeFile(f, encoding, newContent);
	}
}
