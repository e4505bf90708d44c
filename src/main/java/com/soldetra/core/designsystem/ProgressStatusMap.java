/*
 * Builds a switch lookup from ProgressStatus ordinals to case numbers: NOT_STARTED 1, IN_PROGRESS
 * 2, COMPLETED 3, with any other constant left at 0.
 */
package com.soldetra.core.designsystem;

import com.soldetra.feature.dalvovel.impl.data.ProgressStatus;

public abstract class ProgressStatusMap {
    public static final int[] $SwitchMap$com$soldetra$core$designsystem$ProgressStatus;

    public ProgressStatusMap() {
    }

    static {
        int[] ordinals = new int[ProgressStatus.values().length];
        // Each entry is guarded on its own, so a constant missing at run time skips only its own
        // slot.
        try {
            ordinals[ProgressStatus.NOT_STARTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ProgressStatus.IN_PROGRESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ProgressStatus.COMPLETED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$soldetra$core$designsystem$ProgressStatus = ordinals;
    }
}
