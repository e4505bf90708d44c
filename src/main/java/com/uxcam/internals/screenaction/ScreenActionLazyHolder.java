package com.uxcam.internals.screenaction;

import lazy.LazyValue;

import kotlin.a_2;

public abstract class ScreenActionLazyHolder {

    /**
     * A static field, so this value is created once, when the class initializes.
     */
    public static final LazyValue lazyHolder = a_2.b(ScreenActionLazyInitializer.INSTANCE);

}
