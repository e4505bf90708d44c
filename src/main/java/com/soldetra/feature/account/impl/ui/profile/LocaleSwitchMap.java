/*
 * Maps each AppLocale ordinal to a switch case number: 1 to 4 for System, ChineseSimplified,
 * ChineseTraditional and Indonesian. Any other constant keeps 0.
 */
package com.soldetra.feature.account.impl.ui.profile;

import com.soldetra.core.common.locale.AppLocale;

/** Maps {@link AppLocale} constants to switch case indices. */
public abstract class LocaleSwitchMap {
    public static final int[] $SwitchMap$com$soldetra$core$common$locale$AppLocale;

    static {
        int[] map = new int[AppLocale.values().length];
        try {
            // Each write catches NoSuchFieldError, so a constant that is absent at runtime leaves
            // its slot at 0 instead of failing class initialization.
            map[AppLocale.System.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AppLocale.ChineseSimplified.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[AppLocale.ChineseTraditional.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[AppLocale.Indonesian.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$soldetra$core$common$locale$AppLocale = map;
    }
}
