/*
 * Lookup table from ChatState.ErrorType ordinals to switch labels: RECORD_TOO_SHORT maps to 1,
 * RECOGNITION_FAILED to 2, NETWORK_FAILED to 3, and any other constant to 0.
 */
package com.soldetra.feature.home.impl.ui;

import com.soldetra.feature.home.impl.domain.model.ChatState;

public abstract class ChatErrorSwitchMap {
    public static final int[] $SwitchMap$com$soldetra$feature$home$impl$domain$model$ChatState$ErrorType;

    static {
        int[] map = new int[ChatState.ErrorType.values().length];
        // Each entry is guarded on its own, so a constant missing at run time leaves its slot at 0
        // instead of failing class setup.
        try {
            map[ChatState.ErrorType.RECORD_TOO_SHORT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ChatState.ErrorType.RECOGNITION_FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ChatState.ErrorType.NETWORK_FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$soldetra$feature$home$impl$domain$model$ChatState$ErrorType = map;
    }
}
