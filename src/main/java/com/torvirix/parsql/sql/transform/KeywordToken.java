/*
 * Keyword token; KeywordsFormatter uppercases these and may retab lines around some of them.
 */
package com.torvirix.parsql.sql.transform;

/**
 * {@link ISQLToken} for keywords.
 */
public class KeywordToken extends AbstractOptimizedToken {
	public KeywordToken(int start, int end) {
		super(start, end);
	}

	@Override
	public TokenType getTokenType() {
		return TokenType.KEYWORD;
	}
}
