// Stand-in for a renamed internal class of Google Analytics measurement: the value that hands a
// rule the event container it runs against (app/interop/ResultHolder.applyRules).
package com.google.android.gms.internal.measurement;

public final class J2_2 implements n_2 {
    public final zzac a;

    public J2_2(zzac events) {
        this.a = events;
    }
}
