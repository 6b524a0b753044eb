/*
 * Comma token; the base class packs its start and inclusive end into one int.
 */
package com.torvirix.parsql.sql.transform;

/**
 * {@link ISQLToken} for Comma.
 */
public class CommaToken extends AbstractOptimizedToken {
	public CommaToken(int start, int end) {
		super(start, end);
	}

	@Override
	public TokenType getTokenType() {
		return TokenType.COMMA;
	}
}
