package com.soldetra.core.common;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Holds the background dispatcher in a static field, assigned once when the class is initialised.
 */
public final class DispatcherHolder implements CommonMarker {
    public static final DispatcherHolder instance = new DispatcherHolder();


    public static final CoroutineDispatcher dispatcher;

    static {
        dispatcher = Dispatchers.getIO();
        // Touches the main dispatcher so it is loaded together with this holder.
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
    }


}
