/*
 * Enumerates token kinds and maps ordinals back to constants, so compact tokens can store a kind
 * as a small number.
 */
package com.torvirix.parsql.sql.transform;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stored tokens depend on ordinals, so inserting or reordering constants changes what existing
 * ordinals decode to.
 */
public enum TokenType {
	WHITESPACE,
	NEWLINE,
	TAB,
	COMMA,
	NUMBER, SCOPE_OR_SYSFUNCTION_OPERATOR, HEX_NUMBER, CURRENCY_NUMBER,
	KEYWORD, STRING,
	COMMENT, MULTICOMMENT, NESTED_MULTICOMMENT,
	STATEMENT_SPLITTER, IDENTIFIER, VARIABLE, OPERATOR, ILLEGAL_OPERATOR, ILLEGAL_IDENTIFIER,
	BRACES_IDENTIFIER,
	DOUBLE_QUOTE_IDENTIFIER,
	START_BRACKET, END_BRACKET;

	/**
	 * Built once from values(), covering ordinals 0 through 22. getFromTypeOrdinal returns null
	 * for any other ordinal.
	 */
	private final static Map<Integer, TokenType> types = Arrays.stream(TokenType.values())
			.collect(Collectors.toMap(Enum::ordinal, v -> v));

	public static TokenType getFromTypeOrdinal(int ordinal) {
		return types.get(ordinal);
	}
}
