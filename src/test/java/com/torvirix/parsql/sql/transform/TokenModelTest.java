/*
 * Checks three things: that TokenFactory builds a KeywordToken equal in both directions, that pack
 * and unpack round-trip, and that lookup by ordinal is bounded.
 */
package com.torvirix.parsql.sql.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.siggemannen.core.Tuple;

class TokenModelTest {

	@Test
	void factoryPackingAndTypeLookup() {
		ISQLToken token = TokenFactory.createToken(TokenType.KEYWORD, 10, 13);
		assertEquals(new KeywordToken(10, 13), token);
		assertEquals(token, new KeywordToken(10, 13));

		// unpack returns the second argument of pack first, and each value survives alone or
		// beside the other.
		assertEquals(Tuple.of(63, 67108863), AbstractOptimizedToken.unpack(AbstractOptimizedToken.pack(67108863, 63)));
		assertEquals(Tuple.of(0, 67108863), AbstractOptimizedToken.unpack(AbstractOptimizedToken.pack(67108863, 0)));
		assertEquals(Tuple.of(63, 0), AbstractOptimizedToken.unpack(AbstractOptimizedToken.pack(0, 63)));

		assertEquals(TokenType.START_BRACKET, TokenType.getFromTypeOrdinal(TokenType.START_BRACKET.ordinal()));
		// One past the last ordinal gives null.
		assertNull(TokenType.getFromTypeOrdinal(TokenType.values().length));
	}
}
