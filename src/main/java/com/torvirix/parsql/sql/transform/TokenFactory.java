package com.torvirix.parsql.sql.transform;

public class TokenFactory {

	/**
	 * Always builds an OptimizedToken, whatever the type.
	 */
	public static ISQLToken createToken(TokenType tokenType, int start, int end) {
		return new OptimizedToken(tokenType, start, end);
	}
}
