/*
 * Exposes a shared Kotlin Lazy in PUBLICATION mode, so concurrent first accesses may each run
 * ScreenActionSafeLazyInitializer, but only the first result is kept.
 */
package com.uxcam.internals.screenaction;

import kotlin.Lazy;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;

public abstract class ScreenActionSafeLazy {

    public static final Lazy safeLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ScreenActionSafeLazyInitializer.INSTANCE);
}
