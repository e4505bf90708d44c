/*
 * Holds two static six-entry tables read by index: one of int icon resource ids and one of
 * LevelColors sets.
 */
package com.soldetra.feature.dalvovel.impl.ui.widget;

public abstract class LevelTheme {
    public static final int[] levelIconResIds = new int[]{
            2131233394,
            2131233395,
            2131233396,
            2131233397,
            2131233398,
            2131233399
    };

    /**
     * Each entry passes its four ints in constructor order: gradient start, gradient end, base
     * rect, then accent.
     */
    public static final LevelColors[] levelColors = new LevelColors[]{
            new LevelColors(-7801439, -1441803, -4456495, -10299008),
            new LevelColors(-7291, -787, -2092, -605154),
            new LevelColors(-1980417, -396033, -594177, -3036673),
            new LevelColors(-7937281, -1902337, -1508865, -11810063),
            new LevelColors(-9112120, -1703949, -2752531, -12788316),
            new LevelColors(-9769740, -1179905, -2228993, -12921892)
    };
}
