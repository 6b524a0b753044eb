package com.torvirix.parsql.sql.transform;

import java.util.Optional;

/**
 * Reports the state of a lexer.
 */
public interface ITokenState {

	/**
	 * Current lexer state. 
	 */
	int getState();

	/**
	 * Start offset of the last token. 
	 */
	int tokenStart();

	/**
	 * Level of last nested comment {@link TokenType#NESTED_MULTICOMMENT}. 
	 */
	int getNestedCommentLevel();

	/**
	 * Unfinished token type, if any. Empty by default. 
	 */
	default Optional<TokenType> getUnfinishedToken() {
		// Lexers that never leave a token open can rely on this default.
		return Optional.empty();
	}
}
