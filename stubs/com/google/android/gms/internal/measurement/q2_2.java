// Stand-in for a renamed internal class of Google Analytics measurement: the modules a rule can
// require, by name.
package com.google.android.gms.internal.measurement;

import java.util.Map;

public final class q2_2 {
    public Map<String, n_2> a;
}
