/*
 * Maps each RollingTextView.AnimationMode ordinal to a case number (SMOOTH 1, FIXED_DURATION 2,
 * FIXED_SPEED 3) so code can switch on a plain int. If a constant is absent at run time, the
 * NoSuchFieldError is caught and that slot stays 0.
 */
package com.soldetra.feature.bravenia.learn.view;

public abstract class AnimationModeSwitchMap {
    public static final int[] $SwitchMap$com$soldetra$feature$bravenia$learn$view$RollingTextView$AnimationMode;

    static {
        int[] ordinals = new int[RollingTextView.AnimationMode.values().length];
        try {
            ordinals[RollingTextView.AnimationMode.SMOOTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[RollingTextView.AnimationMode.FIXED_DURATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[RollingTextView.AnimationMode.FIXED_SPEED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$soldetra$feature$bravenia$learn$view$RollingTextView$AnimationMode = ordinals;
    }
}
