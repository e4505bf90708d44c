// Stand-in for a renamed internal class of Google Analytics measurement: a group of operators of
// the rule language ([a] lists them), registered with the evaluator by kind: 0 bitwise,
// 1 comparison, 2 control, 3 logical, 4 loops, 5 math, 6 the default (unknown commands),
// 7 variables. The measurement rules that would run through them are never given to this app, so
// a command reaching a group is refused.
package com.google.android.gms.internal.measurement;

import com.google.firebase.messaging.p_2;

import java.util.ArrayList;
import java.util.List;

public class s_2 {
    public final int kind;
    public final ArrayList<zzbv> a = new ArrayList<>();

    public s_2(int kind) {
        this.kind = kind;
    }

    public n_2 b(String command, p_2 scope, List<n_2> arguments) {
        throw new IllegalArgumentException("Command not supported: " + command);
    }
}
