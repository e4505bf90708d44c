// Stand-in for an R8-named internal of the Facebook SDK (com.facebook.internal) as the app's build had it; the served facebook-core holds the real logic under its own names.
package com.facebook.internal;

import org.json.JSONArray;

/**
 * The fetched app settings the app's SDK code reads: n the restrictive data setting, p the
 * protected-mode standard parameters, q the MACA rule matching setting, s the sensitive
 * parameters (not sent to this SDK version, so null).
 */
public final class x_2 {
    public final String n;
    public final JSONArray p;
    public final JSONArray q;
    public final JSONArray s;

    public x_2(String n, JSONArray p, JSONArray q, JSONArray s) {
        this.n = n;
        this.p = p;
        this.q = q;
        this.s = s;
    }
}
