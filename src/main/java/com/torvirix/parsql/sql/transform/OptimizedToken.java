/*
 * Holds a token compactly: the type as its enum ordinal in a short, the start offset as an int and
 * the span length in a short. getTokenType maps the ordinal back through TokenType, and getEnd
 * adds the length back to start. End is recovered exactly only when end - start lies in 0..65535.
 */
package com.torvirix.parsql.sql.transform;

public class OptimizedToken implements ISQLToken {

	private final short tokenType;
	private final int start;
	private final short length;

	public OptimizedToken(TokenType tokenType, int start, int end) {
		this.tokenType = (short) tokenType.ordinal();
		this.start = start;
		this.length = (short) (end - start);
	}

	@Override
	public int getStart() {
		return start;
	}

	@Override
	public int getEnd() {
		// The length is read as unsigned. For example, a span of 40000 is stored as (short)
		// -25536, Short.toUnsignedInt restores 40000, and start 10 gives end 40010.
		return start + Short.toUnsignedInt(length);
	}

	@Override
	public TokenType getTokenType() {
		return TokenType.getFromTypeOrdinal(tokenType);
	}

	@Override
	public String toString() {
		return new StringBuilder("Token:").append(tokenType).append("; start=").append(start).append("; end =").append(getEnd()).toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + length;
		result = prime * result + start;
		result = prime * result + Short.hashCode(tokenType);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Any ISQLToken implementation can compare equal when start, type and end all match, not
		// only another OptimizedToken.
		if (!(obj instanceof ISQLToken))
			return false;
		ISQLToken other = (ISQLToken) obj;
		if (start != other.getStart())
			return false;
		if (getTokenType() != other.getTokenType())
			return false;
		if (getEnd() != other.getEnd())
			return false;
		return true;
	}
}
