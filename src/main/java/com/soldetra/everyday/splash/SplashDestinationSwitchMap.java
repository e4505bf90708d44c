package com.soldetra.everyday.splash;

/**
 * Maps {@link SplashDestination} constants to switch case indices.
 */
public abstract class SplashDestinationSwitchMap {
    public static final int[] $SwitchMap$com$soldetra$everyday$splash$SplashDestination;

    static {
        // The array is indexed by ordinal. Only Main maps to 1, and every other constant stays 0.
        int[] switchMap = new int[SplashDestination.values().length];
        try {
            // Catching NoSuchFieldError leaves the slot at 0 instead of failing class
            // initialization.
            switchMap[SplashDestination.Main.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // Constant missing at runtime.
        }
        $SwitchMap$com$soldetra$everyday$splash$SplashDestination = switchMap;
    }
}
