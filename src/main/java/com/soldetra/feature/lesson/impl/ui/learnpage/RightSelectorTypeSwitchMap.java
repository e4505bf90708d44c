/*
 * Table from each RightSelectorType ordinal to a switch case number: UNIT maps to 1, SUB_COURSE to
 * 2 and UNKNOWN to 3. Any other ordinal keeps the default 0.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage;

import com.soldetra.feature.lesson.impl.domain.learnpage.entity.RightSelectorType;

public abstract class RightSelectorTypeSwitchMap {
    public static final int[] $SwitchMap$com$soldetra$feature$lesson$impl$domain$learnpage$entity$RightSelectorType;

    static {
        int[] map = new int[RightSelectorType.values().length];
        // Catching NoSuchFieldError lets the class still initialise if a constant is absent at run
        // time, leaving that slot at 0.
        try {
            map[RightSelectorType.UNIT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[RightSelectorType.SUB_COURSE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[RightSelectorType.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$soldetra$feature$lesson$impl$domain$learnpage$entity$RightSelectorType = map;
    }
}
