/*
 * Builds two ordinal-to-case-number tables when the class is initialised, so switches can index by
 * ordinal. One covers AppLocale and the other covers SsmlBuilder.ScriptType. Each constant listed
 * gets its position in the list, starting at 1, and any constant not listed keeps 0. Every
 * assignment sits in its own try, so a constant that no longer exists at run time is skipped
 * instead of stopping the class from loading.
 */
package com.soldetra.core.ai.tts.micro;

import com.soldetra.core.common.locale.AppLocale;

public abstract class SsmlSwitchMaps {
    /**
     * Indexed by AppLocale ordinal and filled with 1 to 20 in the order assigned below, from
     * EnglishUs at 1 up to System at 20.
     */
    public static final int[] $SwitchMap$com$soldetra$core$common$locale$AppLocale;
    /**
     * Indexed by SsmlBuilder.ScriptType ordinal and filled with 1 to 9, from LATIN at 1 up to
     * COMMON at 9.
     */
    public static final int[] $SwitchMap$com$soldetra$core$ai$tts$micro$SsmlBuilder$ScriptType;

    static {
        // Sized from values(), so every ordinal is a valid index. A locale added later but not
        // listed here reads as 0 and falls into a switch's default branch.
        int[] locales = new int[AppLocale.values().length];
        try {
            // The case number is the position in this list, not the ordinal. If EnglishUs were
            // declared third in AppLocale, slot 2 would hold 1.
            locales[AppLocale.EnglishUs.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.Arabic.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.German.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.SpanishSpain.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.French.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.Hindi.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.Indonesian.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.Italian.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.Japanese.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.Korean.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.Dutch.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.Polish.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.Portuguese.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.Russian.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.Thai.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.Turkish.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.Vietnamese.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.ChineseSimplified.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            locales[AppLocale.ChineseTraditional.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            // System comes last and gets 20, after the two Chinese variants at 18 and 19.
            locales[AppLocale.System.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$soldetra$core$common$locale$AppLocale = locales;
        // The script table follows the same scheme. A ScriptType constant absent from this list
        // reads as 0.
        int[] scripts = new int[SsmlBuilder.ScriptType.values().length];
        try {
            scripts[SsmlBuilder.ScriptType.LATIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            scripts[SsmlBuilder.ScriptType.CJK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            scripts[SsmlBuilder.ScriptType.KANA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            scripts[SsmlBuilder.ScriptType.HANGUL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            scripts[SsmlBuilder.ScriptType.CYRILLIC.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            scripts[SsmlBuilder.ScriptType.THAI.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            scripts[SsmlBuilder.ScriptType.ARABIC.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            scripts[SsmlBuilder.ScriptType.DEVANAGARI.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            // COMMON, listed last, gets 9, so a switch over script types sees it after the eight
            // named scripts.
            scripts[SsmlBuilder.ScriptType.COMMON.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        // Assigned only after every slot is filled, so code that reads the field sees the complete
        // table.
        $SwitchMap$com$soldetra$core$ai$tts$micro$SsmlBuilder$ScriptType = scripts;
    }
}
