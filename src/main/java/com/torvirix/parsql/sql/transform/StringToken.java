/*
 * Marks a span as a STRING token; the superclass keeps the offsets.
 */
package com.torvirix.parsql.sql.transform;

public class StringToken extends AbstractOptimizedToken {

	public StringToken(int start, int end) {
		super(start, end);
	}

	@Override
	public TokenType getTokenType() {
		return TokenType.STRING;
	}
}
