package com.torvirix.parsql.sql.transform;

import com.siggemannen.core.Tuple;

/**
 * Base implementation for {@link ISQLToken} that uses only a single 32 bits word.
 * <p>The bits are highest 6 bits-length, and then 26 bits start index.</p>
 * <p>Start offsets can go up to 67108863 (2^26 - 1).</p>
 */
public abstract class AbstractOptimizedToken implements ISQLToken {

	/** Token length at higher 6 bits and start at lower 26 bits. */
	private final int startEnd;
	
	/**
	 * The length stored is end minus start, so a one-character token has start equal to end and
	 * length 0.
	 */
	public AbstractOptimizedToken(int start, int end) {
		this.startEnd = AbstractOptimizedToken.pack(start, (end -start));
	}

	@Override
	public int getStart() {
		return AbstractOptimizedToken.unpack(startEnd).second();
	}

	@Override
	public int getEnd() {
		Tuple<Integer, Integer> unpack = AbstractOptimizedToken.unpack(startEnd);
		return unpack.second() + unpack.first();
	}
	@Override
	public String toString() {
		return "Token:" + getTokenType() + "; start=" + getStart() + "; end =" + getEnd();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + getEnd();
		result = prime * result + getStart();
		result = prime * result + getTokenType().hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares against any ISQLToken implementation by start, end and type, matching
		// hashCode's fields.
		if(!(obj instanceof ISQLToken))
			return false;
		
		ISQLToken other = (ISQLToken) obj;
		if (getStart() != other.getStart())
			return false;
		if (getTokenType() != other.getTokenType())
			return false;
		if (getEnd() != other.getEnd())
			return false;
		return true;
	}

	// Static helpers
	
	/**
	 * Pack boundaries of a token in a 32 bit int (the second argument is the token length).
	 */
	public static int pack(int start, int length) {
		// Length above 63 or start above 67108863 overlaps the other field and corrupts both; no
		// check is made. Example: start 10, end 13 packs 3 << 26 | 10.
		return length << 26
		| start; 
	}
	
	/**
	 * Unpack boundaries of a token (element0 = length, element1 = start).
	 */
	public static Tuple<Integer, Integer> unpack(int packedBoundaries) {
		// Unsigned shift keeps the length non-negative even when bit 31 is set.
		int length = packedBoundaries>>>26;
		int start = packedBoundaries & getBitsLeft(26);
		return Tuple.of(length, start);
	}
	
	/**
	 * Mask with the lowest 'bits' bits of a 32 bit int set.
	 */
	public static int getBitsLeft(final int bits) {
		// Example: bits 26 gives 0x03FFFFFF, the start field mask.
		return 0xFFFFFFFF >>> (32 - bits);
	}
	
	/**
	 * Mask with the highest 'bits' bits of a 32 bit int set.
	 */
	public static int getBits(final int bits) {
		// Example: bits 6 gives 0xFC000000, the length field mask.
		return (0xFFFFFFFF >>> (32 - bits)) << (32 - bits);
	}
}
