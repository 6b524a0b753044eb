package com.torvirix.parsql.sql.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Uppercases every keyword and puts tabs around line-starting keywords such as SELECT, FROM and
 * WHERE.
 */
public class KeywordsFormatter {
	
	/**
	 * Keywords matched case-insensitively, since the token text is uppercased before lookup.
	 */
	private static Set<String> KEYWORDS_TO_TAB = new HashSet<>(Arrays.asList("SELECT", "FROM", "UPDATE", "SET", "WHERE", "ON", "EXEC", "WITH", "MERGE", "CROSS", "JOIN", "APPLY", "DECLARE"));
	
	/**
	 * Transform keywords to uppercase, and normalize indentations for
	 * specific keywords.
	 */
	public String transform(String text) {
		// Any exception, including from the lexer, falls back to returning the input unchanged.
		try {
			List<ISQLToken> tokens = TSQLLexer.parse(text);
			
			if(tokens.size() > 0) {
				StringBuilder sb = new StringBuilder(text.length());

				// Store offset of last copied character.
				int copiedSoFar = -1;
				for(int i = 0; i < tokens.size(); ++i) {
					ISQLToken token = tokens.get(i);
					// getEnd is inclusive, hence the +1 for substring.
					String tokenText = text.substring(token.getStart(), token.getEnd() + 1);
					if(token.getTokenType() == TokenType.KEYWORD && KEYWORDS_TO_TAB.contains(tokenText.toUpperCase())) {
						
						normalizeStart(text, sb, tokens, i, copiedSoFar);
						sb.append(tokenText.toUpperCase());
						
						// A trailing keyword has nothing after it to normalize.
						if(i + 1 == tokens.size())
							break;
						
						// Normalize after keyword.
						NormalizePair p = normalizeAfter(text, sb, tokens, i);
						copiedSoFar = p.charsCopiedNew;
						// The loop's ++i then moves to the token following p.newToken.
						i = p.newToken;
						
					} else {
						// Copies any gap text between tokens so unlexed characters are kept.
						if(token.getStart() > copiedSoFar + 1) {
							sb.append(text.substring(copiedSoFar + 1, token.getStart()));
						}
						sb.append(token.getTokenType() == TokenType.KEYWORD ? tokenText.toUpperCase() : tokenText);
						copiedSoFar = token.getEnd();
					}
				}

				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return text;
	}

	static class NormalizePair {
		int charsCopiedNew;
		int newToken;
		NormalizePair(int charsCopiedNew, int newToken) {
			this.charsCopiedNew = charsCopiedNew;
			this.newToken = newToken;
		}
	}
	/**
	 * Normalize after line keywords like 'FROM' and 'WHERE'. Insert a TAB after these keywords when
	 * the rest of the line has content.
	 * @return A NormalizePair will inform the new offset of text copy to destination. Offset is inclusive
	 * and should be used in combination with text.substring(start, inclusiveEnd + 1).
	 */
	private NormalizePair normalizeAfter(String text, StringBuilder sb, List<ISQLToken> allTokens, int currentToken) {
		// Empty means the keyword is followed by a newline or end of text; nothing is appended.
		List<ISQLToken> tokens = TokenUtils.getTokensUntilNewLine(text, allTokens, currentToken);
		if(tokens.isEmpty()) {
			return new NormalizePair(allTokens.get(currentToken).getEnd(), currentToken);
		}
		List<ISQLToken> realTokens = TokenUtils.trimLeft(TokenUtils.trimRight(tokens));
		// A tab is inserted only when the rest of the line has non-blank content; the leading
		// blanks are then skipped.
		if(realTokens.size() > 0) {
			sb.append("\t");
			ISQLToken firstRealToken = realTokens.get(0);
			for(int i = 0; i < tokens.size(); ++i) {
				ISQLToken candidate = allTokens.get(currentToken+i+1);
				if(candidate == firstRealToken) {
					// Copy resumes at the first real token; returned index is one before it so the
					// caller's ++i lands on it.
					return new NormalizePair(candidate.getStart() - 1, currentToken + i);
				}
			}
		}
		ISQLToken last = tokens.get(tokens.size()-1);
		return new NormalizePair(last.getEnd(), currentToken + tokens.size());
	}
	
	/**
	 * Normalize before the current token to insert leading tabs.
	 */
	private void normalizeStart(String text, StringBuilder sb, List<ISQLToken> allTokens, int currentToken, int charIndexCopiedSoFar) {
		if(currentToken == 0) {
			// First token no spaces.
			return;
		}
		int i = currentToken - 1;
		ISQLToken t = allTokens.get(i);
		// The previous token is already copied.
		if(t.getEnd() <= charIndexCopiedSoFar) {
			return;
		}
		if(!(t.getTokenType() == TokenType.NEWLINE || t.getTokenType() == TokenType.TAB)) {
			// Write everything until the end of the previous token.
			sb.append(text.substring(charIndexCopiedSoFar + 1, t.getEnd() + 1));
			return;
		}
		// Walks back to the start of the line: a NEWLINE, an already copied token, or a multi-line
		// token ends the scan.
		i--;
		for(; i >= 0; --i) {
			ISQLToken other = allTokens.get(i);
			if(other.getEnd() <= charIndexCopiedSoFar || other.getTokenType() == TokenType.NEWLINE) {
				break;
			}
			// Match tokens with NEWLINE characters inside (where end characters may be copied).
			if(other.in(TokenType.MULTICOMMENT, TokenType.NESTED_MULTICOMMENT, TokenType.DOUBLE_QUOTE_IDENTIFIER, TokenType.BRACES_IDENTIFIER, TokenType.STRING)) {
				if(TokenUtils.tokenContainsNewLine(other, text))
					break;
			}
		}

		int countWS = 0;
		int countChars = 0;
		ISQLToken lineToken = null;
		// j indexes the line's tokens before the keyword.
		for(int j = i + 1; j < currentToken; ++j) {
			lineToken = allTokens.get(j);
			switch(lineToken.getTokenType()) {
			case WHITESPACE:
				countChars += (1 + lineToken.getEnd() - lineToken.getStart());
				countWS += (1 + lineToken.getEnd() - lineToken.getStart());
				break;
			case TAB:
				// 8 is tab spaces by default.
				countChars += 8 - countChars % 8;
				countWS = 0;
				break;
			default:
				countWS = 0;
				countChars += (1 + lineToken.getEnd() - lineToken.getStart());
				break;
			}
		}
		// No trailing blanks before the keyword: copy the line prefix and add a single tab.
		if(countWS == 0) {
			// No whitespaces since last "newline".
			sb
			.append(text.substring(charIndexCopiedSoFar + 1, lineToken.getEnd() + 1))
			.append("\t");
			return;
		} 

		// The trailing countWS whitespace characters are replaced by tabs.
		int cntReal = countChars - countWS;
		sb.append(text.substring(charIndexCopiedSoFar + 1, charIndexCopiedSoFar + 1 + cntReal));
		while (cntReal < countChars) {
			cntReal += 8 - cntReal % 8;
			sb.append("\t");
		}
	}
	
}
