// Stand-in for an R8-named internal of Guava's Splitter (com.google.common.base), not in the served Guava.
package com.google.common.base;

/** A splitter: where it splits (separator), what it trims, whether it drops empty pieces. */
public final class w_2 {
    public final v_2 strategy;
    public final CharMatcher separator;
    public final CharMatcher trimmer;
    public final boolean omitEmptyStrings;

    public w_2(v_2 strategy, CharMatcher separator, CharMatcher trimmer, boolean omitEmptyStrings) {
        this.strategy = strategy;
        this.separator = separator;
        this.trimmer = trimmer;
        this.omitEmptyStrings = omitEmptyStrings;
    }

    public Iterable<String> split(final CharSequence sequence) {
        return () -> strategy.a(this, sequence);
    }
}
