// Stand-in for a renamed Firebase component holder (firebase-components holds no class of this
// name): an optional provider that is set once and then handed to the handler waiting for it; the
// vendored cloudbridge m_2 (kind 4) sets it.
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class l_2<T> {
    /** The "not yet provided" provider. */
    public static final Provider<Object> d = () -> null;

    /** The handler waiting for the provider; cleared when it arrives. */
    public Deferred.DeferredHandler<T> a;

    /** The provider, d until it is set. */
    @SuppressWarnings("unchecked")
    public Provider<T> b = (Provider<T>) (Provider<?>) d;

    public l_2(Deferred.DeferredHandler<T> handler) {
        this.a = handler;
    }
}
