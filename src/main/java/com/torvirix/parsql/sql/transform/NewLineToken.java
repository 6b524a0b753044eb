package com.torvirix.parsql.sql.transform;

/**
 * {@link ISQLToken} for line delimiters, {@link TokenType#NEWLINE}.
 */
public class NewLineToken extends AbstractOptimizedToken {
	/**
	 * Boundaries are inclusive start and end offsets.
	 */
	public NewLineToken(int start, int end) {
		super(start, end);
	}

	@Override
	public TokenType getTokenType() {
		return TokenType.NEWLINE;
	}
}
