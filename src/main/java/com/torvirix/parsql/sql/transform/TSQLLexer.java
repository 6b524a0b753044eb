package com.torvirix.parsql.sql.transform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * T-SQL lexer. Splits a text into contiguous tokens that cover every character; ends are
 * inclusive. A comment, string or quoted identifier left open runs to the end of the text as one
 * token, and the lexer reports it through {@link ITokenState}.
 */
public class TSQLLexer implements ITokenState {

	/** State of a text that ends outside any token. */
	public static final int STATE_TEXT = 0;
	/** State of a text that ends inside a block comment. */
	public static final int STATE_BLOCK_COMMENT = 1;
	/** State of a text that ends inside a string. */
	public static final int STATE_STRING = 2;
	/** State of a text that ends inside a [bracket] identifier. */
	public static final int STATE_BRACES_IDENTIFIER = 3;
	/** State of a text that ends inside a "double-quoted" identifier. */
	public static final int STATE_DOUBLE_QUOTE_IDENTIFIER = 4;

	/**
	 * SQL Server's reserved keywords, plus APPLY.
	 */
	private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList("ADD", "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "AUTHORIZATION",
			"BACKUP", "BEGIN", "BETWEEN", "BREAK", "BROWSE", "BULK", "BY", "CASCADE", "CASE", "CHECK", "CHECKPOINT", "CLOSE", "CLUSTERED",
			"COALESCE", "COLLATE", "COLUMN", "COMMIT", "COMPUTE", "CONSTRAINT", "CONTAINS", "CONTAINSTABLE", "CONTINUE", "CONVERT", "CREATE",
			"CROSS", "CURRENT", "CURRENT_DATE", "CURRENT_TIME", "CURRENT_TIMESTAMP", "CURRENT_USER", "CURSOR", "DATABASE", "DBCC", "DEALLOCATE",
			"DECLARE", "DEFAULT", "DELETE", "DENY", "DESC", "DISK", "DISTINCT", "DISTRIBUTED", "DOUBLE", "DROP", "DUMP", "ELSE", "END", "ERRLVL",
			"ESCAPE", "EXCEPT", "EXEC", "EXECUTE", "EXISTS", "EXIT", "EXTERNAL", "FETCH", "FILE", "FILLFACTOR", "FOR", "FOREIGN", "FREETEXT",
			"FREETEXTTABLE", "FROM", "FULL", "FUNCTION", "GOTO", "GRANT", "GROUP", "HAVING", "HOLDLOCK", "IDENTITY", "IDENTITY_INSERT",
			"IDENTITYCOL", "IF", "IN", "INDEX", "INNER", "INSERT", "INTERSECT", "INTO", "IS", "JOIN", "KEY", "KILL", "LEFT", "LIKE", "LINENO",
			"LOAD", "MERGE", "NATIONAL", "NOCHECK", "NONCLUSTERED", "NOT", "NULL", "NULLIF", "OF", "OFF", "OFFSETS", "ON", "OPEN",
			"OPENDATASOURCE", "OPENQUERY", "OPENROWSET", "OPENXML", "OPTION", "OR", "ORDER", "OUTER", "OVER", "PERCENT", "PIVOT", "PLAN",
			"PRECISION", "PRIMARY", "PRINT", "PROC", "PROCEDURE", "PUBLIC", "RAISERROR", "READ", "READTEXT", "RECONFIGURE", "REFERENCES",
			"REPLICATION", "RESTORE", "RESTRICT", "RETURN", "REVERT", "REVOKE", "RIGHT", "ROLLBACK", "ROWCOUNT", "ROWGUIDCOL", "RULE", "SAVE",
			"SCHEMA", "SECURITYAUDIT", "SELECT", "SEMANTICKEYPHRASETABLE", "SEMANTICSIMILARITYDETAILSTABLE", "SEMANTICSIMILARITYTABLE",
			"SESSION_USER", "SET", "SETUSER", "SHUTDOWN", "SOME", "STATISTICS", "SYSTEM_USER", "TABLE", "TABLESAMPLE", "TEXTSIZE", "THEN", "TO",
			"TOP", "TRAN", "TRANSACTION", "TRIGGER", "TRUNCATE", "TRY_CONVERT", "TSEQUAL", "UNION", "UNIQUE", "UNPIVOT", "UPDATE", "UPDATETEXT",
			"USE", "USER", "VALUES", "VARYING", "VIEW", "WAITFOR", "WHEN", "WHERE", "WHILE", "WITH", "WITHIN", "WRITETEXT", "APPLY"));

	/** Operators of two characters, matched before the single ones. */
	private static final Set<String> TWO_CHAR_OPERATORS = new HashSet<>(Arrays.asList("<=", ">=", "<>", "!=", "!<", "!>", "+=", "-=", "*=",
			"/=", "%=", "&=", "|=", "^="));

	/** Characters that are a token of their own, whatever follows them. */
	private static final Map<Character, TokenType> SINGLE_CHAR_TOKENS = Map.of('\n', TokenType.NEWLINE, '\t', TokenType.TAB,
			',', TokenType.COMMA, ';', TokenType.STATEMENT_SPLITTER, '(', TokenType.START_BRACKET, ')', TokenType.END_BRACKET);

	/**
	 * Any character that no rule in nextToken matches, such as '?', a lone ':', '!' or '$',
	 * becomes ILLEGAL_OPERATOR.
	 */
	private static final String ONE_CHAR_OPERATORS = "=<>+-*/%&|^~.";

	private final String text;
	/**
	 * pos and state are never reset, so a second call to lex() returns no tokens.
	 */
	private int pos;
	private int state = STATE_TEXT;
	/**
	 * After lex() this holds the start of the last token, e.g. 7 for "select 1".
	 */
	private int tokenStart;
	/**
	 * Set only when a block comment is left open, to the number of comments still open at the end.
	 */
	private int nestedCommentLevel;
	private TokenType unfinishedToken;

	public TSQLLexer(String text) {
		this.text = text;
	}

	/**
	 * Tokens of the given text, in text order; an empty text gives an empty list.
	 */
	public static List<ISQLToken> parse(String text) {
		return new TSQLLexer(text).lex().getTokens();
	}

	/**
	 * Lexes the whole text; the result holds the tokens and this lexer as the state after them.
	 */
	public TokenResult lex() {
		List<ISQLToken> tokens = new ArrayList<>();
		while (pos < text.length()) {
			// Every branch of nextToken moves pos by at least one, so the loop ends and pos - 1 is
			// the inclusive end.
			tokenStart = pos;
			TokenType type = nextToken();
			tokens.add(TokenFactory.createToken(type, tokenStart, pos - 1));
		}
		return new TokenResult(tokens, this);
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public int tokenStart() {
		return tokenStart;
	}

	@Override
	public int getNestedCommentLevel() {
		return nestedCommentLevel;
	}

	@Override
	public Optional<TokenType> getUnfinishedToken() {
		return Optional.ofNullable(unfinishedToken);
	}

	/**
	 * Moves past the token that starts at pos and returns its type.
	 */
	private TokenType nextToken() {
		char c = text.charAt(pos);
		char next = charAt(pos + 1);
		// "\r\n" is one NEWLINE and a lone '\r' is one too, so "\r\r\n" gives two.
		if (c == '\r') {
			pos += next == '\n' ? 2 : 1;
			return TokenType.NEWLINE;
		}
		TokenType single = SINGLE_CHAR_TOKENS.get(c);
		if (single != null) {
			pos++;
			return single;
		}
		switch (c) {
		case '\'':
			return quoted('\'', TokenType.STRING, STATE_STRING);
		case '[':
			return quoted(']', TokenType.BRACES_IDENTIFIER, STATE_BRACES_IDENTIFIER);
		case '"':
			return quoted('"', TokenType.DOUBLE_QUOTE_IDENTIFIER, STATE_DOUBLE_QUOTE_IDENTIFIER);
		case '@':
			// "@@" opens a system variable; the name may also hold '@', '#' and '$'.
			pos += next == '@' ? 2 : 1;
			skipIdentifierChars();
			return TokenType.VARIABLE;
		}
		if (isBlank(c)) {
			while (isBlank(charAt(pos)))
				pos++;
			return TokenType.WHITESPACE;
		}
		// Checked before the operators so "--" is not two minus signs; the comment stops before CR
		// or LF, which then lex as NEWLINE.
		if (c == '-' && next == '-') {
			while (pos < text.length() && text.charAt(pos) != '\r' && text.charAt(pos) != '\n')
				pos++;
			return TokenType.COMMENT;
		}
		// Must come before the operator rules, where '/' is a one-char operator.
		if (c == '/' && next == '*')
			return blockComment();
		if (c == ':' && next == ':') {
			pos += 2;
			return TokenType.SCOPE_OR_SYSFUNCTION_OPERATOR;
		}
		// Comes before the identifier rule, so the N prefix belongs to the STRING token.
		if ((c == 'N' || c == 'n') && next == '\'') {
			pos++;
			return quoted('\'', TokenType.STRING, STATE_STRING);
		}
		// Comes before the number rule, which would read "0" and make the whole "0x1F" an
		// ILLEGAL_IDENTIFIER. "0x" with no digits is still a HEX_NUMBER.
		if (c == '0' && (next == 'x' || next == 'X')) {
			pos += 2;
			while (Character.digit(charAt(pos), 16) >= 0)
				pos++;
			return numberEnd(TokenType.HEX_NUMBER);
		}
		// ".5" starts a number; a lone '.' does not and stays an operator.
		if (startsNumber(pos)) {
			skipNumber();
			return numberEnd(TokenType.NUMBER);
		}
		// '$' is a currency symbol, so "$1.5" is a CURRENCY_NUMBER and "$action" an identifier.
		if (Character.getType(c) == Character.CURRENCY_SYMBOL && startsNumber(pos + 1)) {
			pos++;
			skipNumber();
			return numberEnd(TokenType.CURRENCY_NUMBER);
		}
		if (Character.isLetter(c) || c == '_' || c == '#' || (c == '$' && Character.isLetter(next))) {
			skipIdentifierChars();
			// Locale.ROOT keeps the match independent of the default locale, such as Turkish
			// dotted and dotless i, and any case matches, e.g. "ApPlY".
			String word = text.substring(tokenStart, pos).toUpperCase(Locale.ROOT);
			return KEYWORDS.contains(word) ? TokenType.KEYWORD : TokenType.IDENTIFIER;
		}
		// min keeps the substring inside the text when c is the last character.
		if (TWO_CHAR_OPERATORS.contains(text.substring(pos, Math.min(pos + 2, text.length())))) {
			pos += 2;
			return TokenType.OPERATOR;
		}
		pos++;
		return ONE_CHAR_OPERATORS.indexOf(c) >= 0 ? TokenType.OPERATOR : TokenType.ILLEGAL_OPERATOR;
	}

	/**
	 * Moves past a string or quoted identifier whose opening character is at pos; a doubled closing
	 * character stands for itself.
	 */
	private TokenType quoted(char close, TokenType type, int openState) {
		pos++;
		while (pos < text.length()) {
			// pos moves past the character read, so on a match it already points after the closer.
			if (text.charAt(pos++) == close) {
				// A doubled closer is escaped: "[c]]d]" is one token, while "[a]]" stays open.
				if (charAt(pos) != close)
					return type;
				pos++;
			}
		}
		return unfinished(type, openState);
	}

	/**
	 * Moves past a block comment that starts at pos; inner comments nest, and make it a
	 * {@link TokenType#NESTED_MULTICOMMENT}.
	 */
	private TokenType blockComment() {
		pos += 2;
		int level = 1;
		boolean nested = false;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			char next = charAt(pos + 1);
			if (c == '/' && next == '*') {
				level++;
				nested = true;
				pos += 2;
			} else if (c == '*' && next == '/') {
				level--;
				pos += 2;
				if (level == 0)
					return nested ? TokenType.NESTED_MULTICOMMENT : TokenType.MULTICOMMENT;
			} else {
				pos++;
			}
		}
		nestedCommentLevel = level;
		return unfinished(nested ? TokenType.NESTED_MULTICOMMENT : TokenType.MULTICOMMENT, STATE_BLOCK_COMMENT);
	}

	private TokenType unfinished(TokenType type, int openState) {
		// An open token runs to the end of the text, so only the last token can change the state.
		state = openState;
		unfinishedToken = type;
		return type;
	}

	/**
	 * A number directly followed by letters, digits or '_' makes the whole run an
	 * {@link TokenType#ILLEGAL_IDENTIFIER}.
	 */
	private TokenType numberEnd(TokenType type) {
		// "12ab" is one ILLEGAL_IDENTIFIER, as is "1e" when no digit follows the e.
		if (!isWordChar(charAt(pos)))
			return type;
		while (isWordChar(charAt(pos)))
			pos++;
		return TokenType.ILLEGAL_IDENTIFIER;
	}

	private boolean startsNumber(int at) {
		return isDigit(charAt(at)) || (charAt(at) == '.' && isDigit(charAt(at + 1)));
	}

	/**
	 * Moves past digits with an optional fraction and exponent.
	 */
	private void skipNumber() {
		skipDigits();
		if (charAt(pos) == '.') {
			pos++;
			skipDigits();
		}
		char e = charAt(pos);
		char sign = charAt(pos + 1);
		// The exponent and its sign are taken only when a digit follows; for "1e+" the 'e' is
		// left, giving ILLEGAL_IDENTIFIER "1e", then '+'.
		if (e == 'e' || e == 'E') {
			int digitsAt = (sign == '+' || sign == '-') ? pos + 2 : pos + 1;
			if (isDigit(charAt(digitsAt))) {
				pos = digitsAt;
				skipDigits();
			}
		}
	}

	private void skipDigits() {
		while (isDigit(charAt(pos)))
			pos++;
	}

	private void skipIdentifierChars() {
		for (char c = charAt(pos); isWordChar(c) || c == '@' || c == '#' || c == '$'; c = charAt(pos))
			pos++;
	}

	/**
	 * Character at the offset, or 0 past the end of the text (no blank, digit or word char).
	 */
	private char charAt(int at) {
		// Loops that call this stop at the end of the text without their own bounds check.
		return at < text.length() ? text.charAt(at) : 0;
	}

	private static boolean isDigit(char c) {
		// ASCII only, while isWordChar accepts any Unicode digit, so such a digit after "1" makes
		// an ILLEGAL_IDENTIFIER.
		return c >= '0' && c <= '9';
	}

	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}

	private static boolean isBlank(char c) {
		return c != '\t' && c != '\r' && c != '\n' && (Character.isWhitespace(c) || Character.isSpaceChar(c));
	}
}
