// Stand-in for a renamed internal class of Google Analytics measurement: the "internal.platform"
// module a rule can require.
package com.google.android.gms.internal.measurement;

public final class f0_2 implements n_2 {
    @Override
    public String toString() {
        return "internal.platform";
    }
}
