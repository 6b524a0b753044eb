package com.torvirix.parsql.sql.transform;

public class TokenFactory {

	/**
	 * Always builds a Token, whatever the type.
	 */
	public static ISQLToken createToken(TokenType tokenType, int start, int end) {
		return new Token(tokenType, start, end);
	}
}
