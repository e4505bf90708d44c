/*
 * Converts a Java Locale into an AppLocale by matching its lowercased BCP 47 language tag against
 * known language prefixes. fromLocale normalizes the input and falls back to EnglishUs, while
 * fromLanguageTag does the matching and returns null for unknown languages. Because every prefix
 * is lowercase, anyone calling fromLanguageTag directly must lowercase the tag first.
 */
package com.soldetra.core.common.locale

import java.util.Locale

/**
 * Maps Android's [Locale] to our [AppLocale] enum.
 */
object LocaleMapper {

    /**
     * Converts an Android [Locale] to the corresponding [AppLocale].
     * Returns [AppLocale.EnglishUs] if no match is found.
     */
    fun fromLocale(locale: Locale?): AppLocale {
        if (locale == null) return AppLocale.EnglishUs

        // Lowercasing is required because fromLanguageTag compares against lowercase prefixes;
        // Locale.TAIWAN gives "zh-TW", which becomes "zh-tw" and maps to ChineseTraditional.
        val tag = locale.toLanguageTag().lowercase().trim()
        // Locale.ROOT yields "und" rather than an empty tag, which matches no prefix and still
        // ends at EnglishUs.
        if (tag.isEmpty()) return AppLocale.EnglishUs

        // Prefix match using our mapping
        val appLocale = fromLanguageTag(tag)
        if (appLocale != null) return appLocale

        // Prefix fallbacks for variants without exact entries
        return when {
            tag.startsWith("zh-hant") || tag.startsWith("zh-tw") || tag.startsWith("zh-hk") -> AppLocale.ChineseTraditional
            tag.startsWith("zh") -> AppLocale.ChineseSimplified
            tag.startsWith("es") -> AppLocale.SpanishSpain
            tag.startsWith("en") -> AppLocale.EnglishUs
            tag.startsWith("fr") -> AppLocale.French
            tag.startsWith("de") -> AppLocale.German
            tag.startsWith("ja") -> AppLocale.Japanese
            tag.startsWith("ko") -> AppLocale.Korean
            tag.startsWith("ar") -> AppLocale.Arabic
            tag.startsWith("pt") -> AppLocale.Portuguese
            tag.startsWith("it") -> AppLocale.Italian
            tag.startsWith("nl") -> AppLocale.Dutch
            tag.startsWith("pl") -> AppLocale.Polish
            tag.startsWith("ru") -> AppLocale.Russian
            tag.startsWith("tr") -> AppLocale.Turkish
            tag.startsWith("vi") -> AppLocale.Vietnamese
            tag.startsWith("th") -> AppLocale.Thai
            tag.startsWith("id") -> AppLocale.Indonesian
            tag.startsWith("hi") -> AppLocale.Hindi
            else -> AppLocale.EnglishUs
        }
    }

    fun fromLanguageTag(tag: String): AppLocale? = when {
        // Chinese variants (before generic "zh")
        tag.startsWith("zh-hant") || tag.startsWith("zh-tw") || tag.startsWith("zh-hk") -> AppLocale.ChineseTraditional
        tag.startsWith("zh") -> AppLocale.ChineseSimplified
        // Europe
        tag.startsWith("en") -> AppLocale.EnglishUs
        tag.startsWith("fr") -> AppLocale.French
        tag.startsWith("de") -> AppLocale.German
        tag.startsWith("es") -> AppLocale.SpanishSpain
        tag.startsWith("pt") -> AppLocale.Portuguese
        tag.startsWith("it") -> AppLocale.Italian
        tag.startsWith("nl") -> AppLocale.Dutch
        tag.startsWith("pl") -> AppLocale.Polish
        tag.startsWith("ru") -> AppLocale.Russian
        tag.startsWith("tr") -> AppLocale.Turkish
        // Asia
        tag.startsWith("ja") -> AppLocale.Japanese
        tag.startsWith("ko") -> AppLocale.Korean
        tag.startsWith("hi") -> AppLocale.Hindi
        tag.startsWith("id") -> AppLocale.Indonesian
        tag.startsWith("th") -> AppLocale.Thai
        tag.startsWith("vi") -> AppLocale.Vietnamese
        // Middle East
        tag.startsWith("ar") -> AppLocale.Arabic
        else -> null
    }
}
