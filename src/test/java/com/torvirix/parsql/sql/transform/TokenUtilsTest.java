/*
 * Checks two TokenUtils operations on lexed texts: collecting the tokens after an index up to the
 * end of its line, and trimming blanks from either end.
 */
package com.torvirix.parsql.sql.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class TokenUtilsTest {

	private static List<ISQLToken> tokens(String text, int from, int to) {
		return TSQLLexer.parse(text).subList(from, to);
	}

	@Test
	void tokensUntilNewLineAndTrims() {
		// from, WS, t, WS, NEWLINE, where
		String text = "from t \nwhere";
		List<ISQLToken> all = TSQLLexer.parse(text);
		// From token 0 the run is tokens 1 to 3, trailing blank kept; from the newline at 4 it is
		// the next line.
		assertEquals(tokens(text, 1, 4), TokenUtils.getTokensUntilNewLine(text, all, 0));
		assertEquals(List.of(), TokenUtils.getTokensUntilNewLine(text, all, 3));
		assertEquals(tokens(text, 5, 6), TokenUtils.getTokensUntilNewLine(text, all, 4));

		// set, WS, x, WS, =, WS, STRING spanning lines, WS, ...
		String multi = "set x = 'a\nb' y\nz";
		List<ISQLToken> multiTokens = TSQLLexer.parse(multi);
		// The string holding a newline ends the run and is itself included.
		assertEquals(tokens(multi, 1, 7), TokenUtils.getTokensUntilNewLine(multi, multiTokens, 0));

		String blanks = " \t x\n";
		List<ISQLToken> blankTokens = TSQLLexer.parse(blanks);
		assertEquals(tokens(blanks, 3, 4), TokenUtils.trimLeft(TokenUtils.trimRight(blankTokens)));
		// A list of only blanks and tabs trims to empty.
		assertEquals(List.of(), TokenUtils.trimRight(blankTokens.subList(0, 2)));
		assertEquals(List.of(), TokenUtils.trimLeft(blankTokens.subList(0, 2)));
	}
}
