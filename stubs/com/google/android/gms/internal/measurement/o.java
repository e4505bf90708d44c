// Stand-in for a renamed internal class of Google Analytics measurement: a function value of the
// rule language, called with a scope and its argument nodes.
package com.google.android.gms.internal.measurement;

import com.google.firebase.messaging.p_2;

import java.util.List;

public abstract class o implements n_2 {
    public abstract n_2 a(p_2 scope, List<n_2> arguments);
}
