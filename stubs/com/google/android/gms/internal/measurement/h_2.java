// Stand-in for a renamed internal class of Google Analytics measurement: the result of a break,
// continue or return statement ([a] names which), carrying the returned value [b].
package com.google.android.gms.internal.measurement;

public final class h_2 implements n_2 {
    public final String a;
    public final n_2 b;

    public h_2(String kind, n_2 value) {
        this.a = kind;
        this.b = value;
    }
}
