/*
 * Bundles a token list with an ITokenState. Both are stored as passed to the package-private
 * constructor and returned by reference, without copying.
 */
package com.torvirix.parsql.sql.transform;

import java.util.List;

public class TokenResult {

	private final List<ISQLToken> tokens;
	private final ITokenState state;

	TokenResult(List<ISQLToken> tokens, ITokenState state) {
		this.tokens = tokens;
		this.state = state;
	}

	public List<ISQLToken> getTokens() {
		return this.tokens;
	}

	public ITokenState getState() {
		return this.state;
	}
}
