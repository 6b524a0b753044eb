package com.torvirix.parsql.sql.transform;

/**
 * A token in a SQL source file. Token type can be obtained through {@link #getTokenType()}, token boundaries can be obtained through {@link #getStart()} and {@link #getEnd()}.
 */
public interface ISQLToken {
	/**
	 * Offset in document where token starts.
	 */
	int getStart();
	
	/**
	 * Offset in document where token ends.
	 */
	int getEnd();
	
	/**
	 * {@link TokenType} of this token.
	 */
	TokenType getTokenType();
	
	/**
	 * True when this token's type is one of the given types; false for an empty argument list.
	 */
	default boolean in(TokenType... tokenTypes) {
		TokenType tokenType = getTokenType();
		for(TokenType t : tokenTypes)
			if(t == tokenType) return true;
		return false;
	}
}
