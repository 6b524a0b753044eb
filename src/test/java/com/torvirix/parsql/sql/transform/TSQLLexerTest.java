/*
 * Checks TSQLLexer on sample texts: that its tokens cover the text end to end, the type chosen for
 * each kind of input, and the state left when a comment, string or quoted identifier is never
 * closed.
 */
package com.torvirix.parsql.sql.transform;

import static com.torvirix.parsql.sql.transform.TokenType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TSQLLexerTest {

	@Test
	void lexesEveryTokenTypeContiguously() {
		String text = "select @x = N'a''b', [c]]d], \"e\", 0x1F, $1.5, 1.5e3, 12ab, t::f, ?;/* /* n */ */ (x) >= 1 -- c\r\n\tz /* m */";
		List<ISQLToken> tokens = TSQLLexer.parse(text);
		// Each token must start one past the end of the previous one, and the last end plus one
		// must equal the text length, so no character is skipped or counted twice.
		int next = 0;
		for (ISQLToken t : tokens) {
			assertEquals(next, t.getStart());
			next = t.getEnd() + 1;
		}
		assertEquals(text.length(), next);
		// With whitespace filtered out, N'a''b' and [c]]d] stay single tokens through their
		// doubled closers, 12ab is one ILLEGAL_IDENTIFIER, ? is an ILLEGAL_OPERATOR and the CRLF
		// is one NEWLINE.
		assertEquals(List.of(KEYWORD, VARIABLE, OPERATOR, STRING, COMMA, BRACES_IDENTIFIER, COMMA, DOUBLE_QUOTE_IDENTIFIER, COMMA,
				HEX_NUMBER, COMMA, CURRENCY_NUMBER, COMMA, NUMBER, COMMA, ILLEGAL_IDENTIFIER, COMMA, IDENTIFIER,
				SCOPE_OR_SYSFUNCTION_OPERATOR, IDENTIFIER, COMMA, ILLEGAL_OPERATOR, STATEMENT_SPLITTER, NESTED_MULTICOMMENT, START_BRACKET,
				IDENTIFIER, END_BRACKET, OPERATOR, NUMBER, COMMENT, NEWLINE, TAB, IDENTIFIER, MULTICOMMENT),
				tokens.stream().map(ISQLToken::getTokenType).filter(t -> t != WHITESPACE).collect(Collectors.toList()));
		assertEquals(List.of(), TSQLLexer.parse(""));
	}

	@Test
	void appliesTheSmallerRules() {
		// A lone \r and the \r\n after it give two NEWLINE tokens, the no-break space is
		// whitespace and $action is an identifier. The first ! of !!= and the $ before + are
		// illegal operators.
		assertEquals(List.of(NEWLINE, NEWLINE, VARIABLE, WHITESPACE, IDENTIFIER, WHITESPACE, IDENTIFIER, WHITESPACE, NUMBER, OPERATOR,
				NUMBER, WHITESPACE, ILLEGAL_OPERATOR, OPERATOR, OPERATOR, ILLEGAL_OPERATOR, OPERATOR, KEYWORD),
				TSQLLexer.parse("\r\r\n@@ROWCOUNT\u00A0##t $action .5-2E-4 !!=<>$+ApPlY").stream().map(ISQLToken::getTokenType)
						.collect(Collectors.toList()));
	}

	@Test
	void reportsTheStateItEndsIn() {
		TokenResult nested = new TSQLLexer("select 1 /* a /* b */").lex();
		assertEquals(Optional.of(NESTED_MULTICOMMENT), nested.getState().getUnfinishedToken());
		assertEquals(TSQLLexer.STATE_BLOCK_COMMENT, nested.getState().getState());
		// The level goes 1, then 2, then back to 1 when the inner comment closes, leaving the
		// outer one open.
		assertEquals(1, nested.getState().getNestedCommentLevel());
		assertEquals(9, nested.getState().tokenStart());
		assertEquals(new OptimizedToken(NESTED_MULTICOMMENT, 9, 20), nested.getTokens().get(4));

		ITokenState string = new TSQLLexer("select 'abc").lex().getState();
		assertEquals(Optional.of(STRING), string.getUnfinishedToken());
		assertEquals(TSQLLexer.STATE_STRING, string.getState());
		assertEquals(0, string.getNestedCommentLevel());
		assertEquals(7, string.tokenStart());

		ITokenState plain = new TSQLLexer("select 1").lex().getState();
		assertEquals(Optional.empty(), plain.getUnfinishedToken());
		assertEquals(TSQLLexer.STATE_TEXT, plain.getState());
		assertEquals(7, plain.tokenStart());

		assertEquals(TSQLLexer.STATE_BRACES_IDENTIFIER, new TSQLLexer("[a]]").lex().getState().getState());
		assertEquals(TSQLLexer.STATE_DOUBLE_QUOTE_IDENTIFIER, new TSQLLexer("\"a\"\"").lex().getState().getState());
		ITokenState comment = new TSQLLexer("/* a */ */ /*").lex().getState();
		assertEquals(Optional.of(MULTICOMMENT), comment.getUnfinishedToken());
		assertEquals(1, comment.getNestedCommentLevel());
	}
}
