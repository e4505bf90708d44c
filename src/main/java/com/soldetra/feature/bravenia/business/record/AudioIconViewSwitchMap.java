/*
 * Maps each AudioIconView.ShowType ordinal to a case number: LOADING 1, RECORD 2, SEND 3, any
 * other constant 0.
 */
package com.soldetra.feature.bravenia.business.record;

// Ordinal lookup table for switches over AudioIconView.ShowType.
public abstract class AudioIconViewSwitchMap {
    public static final int[] $SwitchMap$com$soldetra$feature$bravenia$business$record$AudioIconView$ShowType;

    static {
        int[] map = new int[AudioIconView.ShowType.values().length];
        // Each store sits in its own try, so a constant missing at run time throws
        // NoSuchFieldError only for its own slot, which then stays 0.
        try {
            map[AudioIconView.ShowType.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AudioIconView.ShowType.RECORD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[AudioIconView.ShowType.SEND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$soldetra$feature$bravenia$business$record$AudioIconView$ShowType = map;
    }
}
