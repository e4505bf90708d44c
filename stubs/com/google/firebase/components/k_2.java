// Stand-in for a renamed Firebase component holder (firebase-components holds no class of this
// name): a set of providers whose values are read when the set is first used; the vendored
// cloudbridge m_2 (kind 5) adds to it.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.LinkedHashSet;
import java.util.Set;

public final class k_2<T> {
    /** Providers added before the values were first read. */
    public final Set<Provider<T>> a = new LinkedHashSet<>();

    /** The values, once read; null until then. */
    public Set<T> b;

    /** Reads every pending provider's value into b, once. */
    public synchronized Set<T> values() {
        if (b == null) {
            b = new LinkedHashSet<>();
            for (Provider<T> provider : a) {
                b.add(provider.get());
            }
            a.clear();
        }
        return b;
    }
}
