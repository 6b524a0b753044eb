/*
 * Marks a span as a VARIABLE token and hands its start and end offsets to the superclass
 * constructor.
 */
package com.torvirix.parsql.sql.transform;

public class VariableToken extends AbstractOptimizedToken {

    public VariableToken(int start, int end) {
        super(start, end);
    }

    @Override
    public TokenType getTokenType() {
        return TokenType.VARIABLE;
    }
}
