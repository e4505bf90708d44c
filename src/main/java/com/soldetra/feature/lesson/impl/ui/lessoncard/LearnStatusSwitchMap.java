/*
 * Maps each LearnStatus ordinal to a switch case number; only DONE gets 1, and every other status
 * stays 0.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard;

import com.soldetra.feature.lesson.impl.data.dto.LearnStatus;

public abstract class LearnStatusSwitchMap {
    public static final int[] $SwitchMap$com$soldetra$feature$lesson$impl$data$dto$LearnStatus;

    static {
        int[] map = new int[LearnStatus.values().length];
        // A NoSuchFieldError for DONE is ignored, leaving its slot at 0.
        try {
            map[LearnStatus.DONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$soldetra$feature$lesson$impl$data$dto$LearnStatus = map;
    }
}
