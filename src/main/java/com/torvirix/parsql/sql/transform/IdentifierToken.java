/*
 * Identifier token; equals compares this fixed type plus start and end with any other token.
 */
package com.torvirix.parsql.sql.transform;

/**
 * {@link ISQLToken} for identifiers.
 */
public class IdentifierToken extends AbstractOptimizedToken {
	public IdentifierToken(int start, int end) {
		super(start, end);
	}

	@Override
	public TokenType getTokenType() {
		return TokenType.IDENTIFIER;
	}
}
