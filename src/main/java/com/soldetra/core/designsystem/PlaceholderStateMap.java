/*
 * Maps PlaceholderView.InitialState ordinals to switch case numbers: LOADING becomes 1 and
 * SHOW_CONTENT becomes 2. Any other constant stays 0, and each guarded entry is skipped on its own
 * if its constant is missing.
 */
package com.soldetra.core.designsystem;

public abstract class PlaceholderStateMap {
    public static final int[] $SwitchMap$com$soldetra$core$designsystem$PlaceholderView$InitialState;

    public PlaceholderStateMap() {
    }

    static {
        int[] ordinals = new int[PlaceholderView.InitialState.values().length];
        try {
            ordinals[PlaceholderView.InitialState.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PlaceholderView.InitialState.SHOW_CONTENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$soldetra$core$designsystem$PlaceholderView$InitialState = ordinals;
    }
}
