// Stand-in for a renamed Guava aggregate future (guava holds no class of this name): completes with
// the collected values of its inputs (vendored cloudbridge m_2 kind 3).
package com.google.common.util.concurrent;

import com.google.common.collect.ImmutableCollection;

import java.util.ArrayList;
import java.util.List;

public class w_2<T> extends AbstractFuture<List<T>> {
    /** Completes this future with the values, in their order. */
    public final void j(ImmutableCollection<T> values) {
        set(new ArrayList<>(values));
    }
}
