/*
 * Walks a token list against its source text. The helpers collect the tokens on the rest of a
 * line, test a token's span for line breaks and trim whitespace-type tokens from either end of a
 * list.
 */
package com.torvirix.parsql.sql.transform;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TokenUtils {

	/**
	 * Collects the tokens after index tokenAt and stops before the next NEWLINE token. If a
	 * string, quoted or braced identifier, or multi-line comment contains '\r' or '\n', it is
	 * added and collection ends there. With no line break, the list runs to the end of tokens.
	 */
	public static List<ISQLToken> getTokensUntilNewLine(String text, List<ISQLToken> tokens, int tokenAt) {
		List<ISQLToken> lineTokens = new LinkedList<>();
		for (int i = tokenAt + 1; i < tokens.size(); i++) {
			ISQLToken t = tokens.get(i);
			TokenType tokenType = t.getTokenType();

			// on next line
			if (tokenType == TokenType.NEWLINE) return lineTokens;

			// Check if comment or string or identifier spans many lines
			if (tokenType == TokenType.MULTICOMMENT ||
				tokenType == TokenType.NESTED_MULTICOMMENT ||
				tokenType == TokenType.DOUBLE_QUOTE_IDENTIFIER ||
				tokenType == TokenType.BRACES_IDENTIFIER ||
				tokenType == TokenType.STRING
			) {
				// Scans from start through end inclusive, so the character at getEnd is also
				// checked.
				for (int s = t.getStart(); s <= t.getEnd(); s++) {
					char c = text.charAt(s);
					if (c == '\r' || c == '\n') {
						lineTokens.add(t);
						return lineTokens;
					}
				}
			}

			lineTokens.add(t);
		}
		return lineTokens;
	}

	public static boolean tokenContainsNewLine(ISQLToken t, String text) {
		for (int s = t.getStart(); s <= t.getEnd(); s++) {
			char c = text.charAt(s);
			if (c == '\r' || c == '\n') return true;
		}
		return false;
	}

	public static List<ISQLToken> trimRight(List<ISQLToken> tokens) {
		for (int i = tokens.size() - 1; i >= 0; i--) {
			if (!tokenIsWhitespace(tokens.get(i))) {
				// Returns a subList view backed by the input list, so later changes show in both.
				// An empty or all-whitespace list instead yields a new empty ArrayList.
				return tokens.subList(0, i + 1);
			}
		}
		return new ArrayList<>();
	}

	public static List<ISQLToken> trimLeft(List<ISQLToken> tokens) {
		for (int i = 0; i < tokens.size(); i++) {
			if (!tokenIsWhitespace(tokens.get(i))) {
				return tokens.subList(i, tokens.size());
			}
		}
		return new ArrayList<>();
	}

	/**
	 * Only NEWLINE, TAB and WHITESPACE count as whitespace; comments do not.
	 */
	public static boolean tokenIsWhitespace(ISQLToken t) {
		if (t.getTokenType() == TokenType.NEWLINE ||
				t.getTokenType() == TokenType.TAB ||
				t.getTokenType() == TokenType.WHITESPACE)
			return true;
		return false;
	}

}
