// Stand-in for a renamed internal class of Google Analytics measurement: a command node of the
// rule language, the operator name [a] applied to the argument nodes [b].
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class q_2 implements n_2 {
    public final String a;
    public final List<n_2> b;

    public q_2(String operator, List<n_2> arguments) {
        this.a = operator;
        this.b = arguments;
    }
}
