/*
 * Maps each ActionType ordinal to a case number so code can switch on an int: GO_TO_CLASS 1,
 * CONTINUE 2, REVIEW 3, TRY_AGAIN 4, PREVIEW 5, UNKNOWN 6.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart;

import com.soldetra.feature.dalvovel.impl.data.ActionType;

public abstract class ActionTypeSwitchMap {
    public static final int[] $SwitchMap$com$soldetra$feature$dalvovel$impl$data$ActionType;

    static {
        // The array is sized by values().length. Any constant not listed here keeps 0, and so does
        // one whose lookup throws the caught NoSuchFieldError.
        int[] ordinals = new int[ActionType.values().length];
        try {
            ordinals[ActionType.GO_TO_CLASS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ActionType.CONTINUE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ActionType.REVIEW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ActionType.TRY_AGAIN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ActionType.PREVIEW.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ActionType.UNKNOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$soldetra$feature$dalvovel$impl$data$ActionType = ordinals;
    }
}
