/*
 * Marks a span as a TAB token; the constructor is package-private.
 */
package com.torvirix.parsql.sql.transform;

public class TabToken extends AbstractOptimizedToken {

    TabToken(int start, int end) {
        super(start, end);
    }

	@Override
	public TokenType getTokenType() {
		return TokenType.TAB;
	}
}
