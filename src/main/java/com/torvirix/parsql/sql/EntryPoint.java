package com.torvirix.parsql.sql;

import java.io.File;
import java.io.IOException;

/**
 * Command line front end: validates a single file argument and formats that file in place, exiting
 * with status 1 on any failure.
 */
public class EntryPoint {

	/**
	 * Application entry point handling command line argument.
	 * @param args - should include a single file path argument
	 */
	public static void main(String[] args) {
		if(args.length != 1)
			die("Usage is: formatql filepath");

		String filename = args[0];
		File f = new File(filename);
		if(!f.exists() || !f.isFile())
			die("File " + filename + " doesn't exists or not a file");

		try {
			new Formatter ().formatFile(f);
		} catch (IOException e) {
			die("File couldn't be processed due to exception: " + e.getMessage());
		}
	}
	
	/**
	 * Die with an error message.
	 */
	private static void die(String message) {
		// Printed to stderr so the usage or error text stays out of stdout.
		System.err.println(message);
		System.exit(1);
	}
}
