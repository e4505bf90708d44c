// Stand-in for an R8-named internal of Guava's Splitter (com.google.common.base), not in the served Guava.
package com.google.common.base;

import java.util.Iterator;

/** How a splitter finds its pieces in a sequence. */
public interface v_2 {
    Iterator a(w_2 splitter, CharSequence sequence);
}
