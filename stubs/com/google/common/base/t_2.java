// Stand-in for an R8-named internal of Guava's Splitter (com.google.common.base), not in the served Guava.
package com.google.common.base;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The pieces of a sequence between the splitter's separator characters, trimmed. */
public final class t_2 implements Iterator<String> {
    private final w_2 splitter;
    private final CharSequence sequence;
    private int offset;
    private String next;

    /**
     * The strategy and kind arguments are ignored, and no piece limit applies, unlike Guava's
     * Splitter.limit, whose last piece keeps the unsplit remainder.
     */
    public t_2(Object strategy, w_2 splitter, CharSequence sequence, int kind) {
        this.splitter = splitter;
        this.sequence = sequence;
    }

    private String compute() {
        while (offset >= 0 && offset <= sequence.length()) {
            int end = splitter.separator.indexIn(sequence, offset);
            int stop = end < 0 ? sequence.length() : end;
            String piece = splitter.trimmer.trimFrom(sequence.subSequence(offset, stop));
            offset = end < 0 ? -1 : end + 1;
            if (!(splitter.omitEmptyStrings && piece.isEmpty())) {
                return piece;
            }
        }
        return null;
    }

    @Override
    public boolean hasNext() {
        if (next == null) {
            next = compute();
        }
        return next != null;
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String result = next;
        next = null;
        return result;
    }
}
