/*
 * Maps lifecycle events to case numbers for a switch: resume 1, pause 2, destroy 3, every other
 * event 0.
 */
package com.soldetra.feature.bravenia.learn.ui.view;

import androidx.lifecycle.Lifecycle;

public abstract class PauseLifecycleMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] map = new int[Lifecycle.Event.values().length];
        try {
            // Each try skips a constant missing from the runtime library instead of failing class
            // loading.
            map[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[Lifecycle.Event.ON_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = map;
    }
}
