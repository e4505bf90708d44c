package com.soldetra.everyday;

import dagger.internal.Provider;

/**
 * A numbered binding of the singleton graph: the id indexes SingletonComponent's bindings in their declaration order.
 */
public final class SwitchingProvider implements Provider {
    private final SingletonComponent component;
    private final int id;

    public SwitchingProvider(SingletonComponent component, int id) {
        this.component = component;
        this.id = id;
    }

    @Override
    public Object get() {
        return component.bindings()[id].get();
    }
}
