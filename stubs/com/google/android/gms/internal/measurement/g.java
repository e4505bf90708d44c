// Stand-in for a renamed internal class of Google Analytics measurement: a number value of the
// measurement rule language.
package com.google.android.gms.internal.measurement;

public final class g implements n_2 {
    public final Double a;

    public g(Double value) {
        this.a = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof g && a.equals(((g) other).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
