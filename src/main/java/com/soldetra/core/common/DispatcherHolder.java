package com.soldetra.core.common;

import kotlinx.coroutines.J_2;
import kotlinx.coroutines.internal.m_2;

/**
 * Holds the background dispatcher in a static field, assigned once when the class is initialised.
 */
public final class DispatcherHolder implements CommonMarker {
    public static final DispatcherHolder instance = new DispatcherHolder();


    public static final dispatch.BackgroundDispatcher dispatcher;

    static {
        dispatcher = J_2.b;
        // Touches the main dispatcher so it is loaded together with this holder.
        kotlinx.coroutines.android.c mainDispatcher = m_2.a;
    }


}
