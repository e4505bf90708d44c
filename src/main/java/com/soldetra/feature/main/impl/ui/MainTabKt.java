/*
 * Maps MainTab values to prefixed keys and parses strings back into MainTab values.
 */
package com.soldetra.feature.main.impl.ui;

import com.soldetra.feature.main.impl.MainTab;

import kotlin.text.StringsKt;

/** Tab 与键名之间的转换。 */
public final class MainTabKt {
    public static final String tabToKey(MainTab tab) {
        return "main_tab_" + tab.name();
    }

    public static final MainTab tabFromKey(String value) {
        if (value == null || StringsKt.isBlank(value)) return null;
        switch (value) {
            case "FM":    return MainTab.FM;
            case "LEARN": return MainTab.Major;
            case "HOME":  return MainTab.Home;
            case "WORDS": return MainTab.Words;
        }
        // Case-insensitive name match after the exact aliases: "home" misses the case-sensitive
        // "HOME" alias but matches Home here, while "LEARN" already became Major above; unmatched
        // input returns null.
        for (MainTab candidate : MainTab.getEntries()) {
            if (StringsKt.equals(candidate.name(), value, true)) return candidate;
        }
        return null;
    }
}
