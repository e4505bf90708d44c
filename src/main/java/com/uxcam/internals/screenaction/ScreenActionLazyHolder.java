/*
 * Exposes one shared Kotlin Lazy, built by ScreenActionLazyInitializer on first access under the
 * default synchronized mode.
 */
package com.uxcam.internals.screenaction;

import kotlin.Lazy;

import kotlin.LazyKt;

public abstract class ScreenActionLazyHolder {

    public static final Lazy lazyHolder = LazyKt.lazy(ScreenActionLazyInitializer.INSTANCE);

}
