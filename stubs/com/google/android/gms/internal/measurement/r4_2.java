// Stand-in for a renamed internal class of Google Analytics measurement: the rule language's
// require function, which returns a module of [modules] by name.
package com.google.android.gms.internal.measurement;

import com.google.firebase.messaging.p_2;

import java.util.List;

public final class r4_2 extends o {
    private final q2_2 modules;

    public r4_2(q2_2 modules) {
        this.modules = modules;
    }

    @Override
    public n_2 a(p_2 scope, List<n_2> arguments) {
        if (arguments.size() != 1) {
            throw new IllegalArgumentException("require takes one module name");
        }
        String name = String.valueOf(scope.evaluateValue(arguments.get(0)));
        n_2 module = modules.a == null ? null : modules.a.get(name);
        if (module == null) {
            throw new IllegalArgumentException("Module not found: " + name);
        }
        return module;
    }
}
