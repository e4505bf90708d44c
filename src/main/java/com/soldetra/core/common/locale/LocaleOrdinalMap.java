/*
 * Builds a lookup table from each AppLocale ordinal to a fixed case number from 1 to 20, in the
 * form Java uses for switch statements over enums. A switch reads this table instead of raw
 * ordinals, so it keeps picking the right case even if constants are reordered.
 */
package com.soldetra.core.common.locale;

public abstract class LocaleOrdinalMap {
    /**
     * Indexed by AppLocale ordinal; the value is the case number a switch jumps to.
     */
    public static final int[] $SwitchMap$com$soldetra$core$common$locale$AppLocale;

    public LocaleOrdinalMap() {
    }

    static {
        // Sized to the enum's constant count at load time; any slot not assigned below stays 0,
        // which a switch treats as matching no case.
        int[] ordinals = new int[AppLocale.values().length];
        // Each entry sits in its own try block, so if one constant is missing at run time
        // (NoSuchFieldError) only its slot is skipped and the rest are still filled.
        try {
            // Example: if Arabic has ordinal 3, ordinals[3] becomes 1 and a switch on Arabic takes
            // case 1.
            ordinals[AppLocale.Arabic.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.EnglishUs.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.German.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.SpanishSpain.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.French.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.Italian.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.Dutch.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.Polish.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.Portuguese.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.Turkish.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.Indonesian.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.Vietnamese.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.Russian.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.Hindi.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.Thai.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.Japanese.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.Korean.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.ChineseSimplified.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AppLocale.ChineseTraditional.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            // System gets the last case number, 20, whatever its position in the enum.
            ordinals[AppLocale.System.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        // Published only after every entry is filled, so readers never see a half-built table.
        $SwitchMap$com$soldetra$core$common$locale$AppLocale = ordinals;
    }
}
