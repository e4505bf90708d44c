// Stand-in for a renamed internal class of Google Analytics measurement: the flag holder read
// before array-valued bundle entries are stored; its flags are the defaults.
package com.google.android.gms.internal.measurement;

public final class W3_2 {
    private static final W3_2 DEFAULTS = new W3_2();

    private W3_2() {
    }

    public static W3_2 a() {
        return DEFAULTS;
    }
}
