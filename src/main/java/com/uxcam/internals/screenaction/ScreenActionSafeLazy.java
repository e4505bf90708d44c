package com.uxcam.internals.screenaction;

import lazy.LazyValue;

import kotlin.LazyThreadSafetyMode;
import kotlin.a_2;

public abstract class ScreenActionSafeLazy {

    /**
     * PUBLICATION lets the initializer run on several threads at once. Only the first stored
     * result is kept.
     */
    public static final LazyValue safeLazy = a_2.a(LazyThreadSafetyMode.PUBLICATION, ScreenActionSafeLazyInitializer.INSTANCE);
}
