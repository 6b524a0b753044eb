package com.siggemannen.core;

/**
 * Stand-in for the Tuple of the separate core library, which no registry serves: a pair of
 * values with only the members that formatql calls.
 */
public record Tuple<A, B>(A first, B second) {

	public static <A, B> Tuple<A, B> of(A first, B second) {
		return new Tuple<>(first, second);
	}
}
