/*
 * Marks a span as a WHITESPACE token; the constructor is package-private.
 */
package com.torvirix.parsql.sql.transform;

public class WhitespaceToken extends AbstractOptimizedToken {

    WhitespaceToken(int start, int end) {
        super(start, end);
    }

	@Override
	public TokenType getTokenType() {
		return TokenType.WHITESPACE;
	}
}
