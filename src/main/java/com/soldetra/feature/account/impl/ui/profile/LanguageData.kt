/*
 * Builds the list of selectable app languages from every AppLocale value, giving each a flag code
 * and display, English and native names. Flag codes come from a fixed map, else from the last
 * subtag of the locale's tag; names come from fixed strings for a few locales, else from
 * java.util.Locale with fixed native fallbacks. getAllLanguages builds and sorts the list with
 * System first, and getLanguageItem looks one entry up in it. Nothing is cached, so each call
 * rebuilds the whole list.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.content.Context
import com.soldetra.core.common.locale.AppLocale
import java.util.Locale

internal object LanguageData {
    // Flag code shown for each app locale
    private val localeTags: Map<AppLocale, String> = mapOf(
        AppLocale.Arabic to "sa",
        AppLocale.EnglishUs to "us",
        AppLocale.German to "de",
        AppLocale.SpanishSpain to "es",
        AppLocale.French to "fr",
        AppLocale.Italian to "it",
        AppLocale.Dutch to "nl",
        AppLocale.Polish to "pl",
        AppLocale.Portuguese to "pt",
        AppLocale.Turkish to "tr",
        AppLocale.Indonesian to "id",
        AppLocale.Vietnamese to "vn",
        AppLocale.Russian to "ru",
        AppLocale.Hindi to "in",
        AppLocale.Thai to "th",
        AppLocale.Japanese to "jp",
        AppLocale.Korean to "kr",
        AppLocale.ChineseSimplified to "cn",
        AppLocale.ChineseTraditional to "cn",
    )

    // Fallback native names when the platform cannot provide one
    private val localeDisplayNames: Map<AppLocale, String> = mapOf(
        AppLocale.Arabic to "العربية",
        AppLocale.EnglishUs to "English",
        AppLocale.German to "Deutsch",
        AppLocale.SpanishSpain to "Español",
        AppLocale.French to "Français",
        AppLocale.Italian to "Italiano",
        AppLocale.Dutch to "Nederlands",
        AppLocale.Polish to "Polski",
        AppLocale.Portuguese to "Português",
        AppLocale.Turkish to "Türkçe",
        AppLocale.Indonesian to "Bahasa Indonesia",
        AppLocale.Vietnamese to "Tiếng Việt",
        AppLocale.Russian to "Русский",
        AppLocale.Hindi to "हिन्दी",
        AppLocale.Thai to "ไทย",
        AppLocale.Japanese to "日本語",
        AppLocale.Korean to "한국어",
    )

    /**
     * Rebuilds the full list on each call and returns the first entry whose locale matches.
     */
    fun getLanguageItem(
        context: Context,
        locale: AppLocale,
    ): LanguageItem? = getAllLanguages(context).firstOrNull { it.locale == locale }

    fun getAllLanguages(context: Context): List<LanguageItem> {
        val displayLocale = Locale.ENGLISH
        // Used as all three names of the System entry.
        val systemLabel = context.getString(2132017928)
        val languages =
            AppLocale.values().map { appLocale ->
                val languageTag = appLocale.primaryTag()
                // Text after the last hyphen, lowercased: a tag like "en-GB" gives "gb", and a tag
                // with no hyphen gives "", which later becomes null.
                val defaultFlag = languageTag.substringAfterLast('-', "").lowercase(Locale.ROOT)
                val mappedFlag = localeTags[appLocale]?.lowercase(Locale.ROOT)
                // System gets no flag; otherwise a non-blank mapped code wins over the tag's
                // region part.
                val flagCode =
                    if (appLocale == AppLocale.System) {
                        null
                    } else if (!mappedFlag.isNullOrBlank()) {
                        mappedFlag
                    } else {
                        defaultFlag.ifBlank { null }
                    }

                val (displayName, englishName, nativeName) =
                    when (appLocale) {
                        AppLocale.System -> Triple(systemLabel, systemLabel, systemLabel)
                        AppLocale.ChineseSimplified -> Triple("简体中文", "Chinese (Simplified)", "简体中文")
                        AppLocale.ChineseTraditional -> Triple("繁體中文", "Chinese (Traditional)", "繁體中文")
                        AppLocale.Indonesian -> Triple("Bahasa Indonesia", "Indonesian", "Bahasa Indonesia")
                        else -> {
                            // A blank tag or a failed parse falls back to English, so the names
                            // below are then English ones.
                            val javaLocale =
                                runCatching {
                                    if (languageTag.isNotBlank()) Locale.forLanguageTag(languageTag) else null
                                }.getOrNull() ?: displayLocale
                            // The English name falls back to the locale's display name in the
                            // default locale, then to the enum constant's name.
                            var english = javaLocale.getDisplayLanguage(displayLocale)
                            if (english.isBlank()) {
                                english = javaLocale.displayName
                            }
                            if (english.isBlank()) {
                                english = appLocale.name
                            }
                            val fallbackNative = localeDisplayNames[appLocale]
                            // The language's name in its own language, preferred over the fixed
                            // map and then over the English name.
                            val ownName = javaLocale.getDisplayLanguage(javaLocale).takeIf { it.isNotBlank() }
                            val native = ownName ?: fallbackNative ?: english
                            // Display name and native name are the same string here.
                            Triple(native, english, native)
                        }
                    }

                LanguageItem(appLocale, languageTag, displayName, flagCode, englishName, nativeName)
            }
        // System sorts first; the rest order by englishName with String.compareTo, which is
        // case-sensitive and not locale-aware.
        return languages.sortedWith(
            FunctionComparator<LanguageItem> { first, second ->
                when {
                    first.locale == AppLocale.System -> -1
                    second.locale == AppLocale.System -> 1
                    else -> first.englishName.compareTo(second.englishName)
                }
            },
        )
    }
}
