// Stand-in for a renamed internal class of Google Analytics measurement: a list value of the rule
// language, read by index.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class e implements n_2 {
    private final List<n_2> items;

    public e(List<n_2> items) {
        this.items = new ArrayList<>(items);
    }

    /** The indexes, in order. */
    public Iterator<Integer> s() {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            indexes.add(i);
        }
        return indexes.iterator();
    }

    /** The item at index i, or undefined past the end. */
    public n_2 l(Integer i) {
        return i >= 0 && i < items.size() ? items.get(i) : n_2.z;
    }
}
