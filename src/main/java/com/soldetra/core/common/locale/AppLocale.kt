package com.soldetra.core.common.locale

import androidx.core.os.LocaleListCompat
import java.util.Locale

/**
 * The languages the app can be shown in. [storageTag] is what LocalizationManager persists (null for System, which
 * follows the device); [headerTag] is sent to the server as the app language.
 */
enum class AppLocale(val storageTag: String?, val headerTag: String?) {
    Arabic("ar", "ar"),
    EnglishUs("en-US", "en-US"),
    German("de-DE", "de-DE"),
    SpanishSpain("es-ES", "es-ES"),
    French("fr-FR", "fr-FR"),
    Italian("it-IT", "it-IT"),
    Dutch("nl-NL", "nl-NL"),
    Polish("pl-PL", "pl-PL"),
    Portuguese("pt-PT", "pt-PT"),
    Turkish("tr-TR", "tr-TR"),
    Indonesian("id-ID", "id-ID"),
    Vietnamese("vi-VN", "vi-VN"),
    Russian("ru-RU", "ru-RU"),
    Hindi("hi-IN", "hi-IN"),
    Thai("th-TH", "th-TH"),
    Japanese("ja-JP", "ja-JP"),
    Korean("ko-KR", "ko-KR"),
    ChineseSimplified("zh-CN", "zh-CN"),
    ChineseTraditional("zh-TW", "zh-TW"),
    System(null, null);

    /** The BCP 47 tag of this locale; empty for System, which has no fixed tag. */
    fun primaryTag(): String = storageTag.orEmpty()

    fun primaryLocale(): Locale = storageTag?.let(Locale::forLanguageTag) ?: Locale.getDefault()

    /** The list AppCompat applies; empty for System, which gives the app back the device's locales. */
    fun toLocaleList(): LocaleListCompat =
        storageTag?.let { LocaleListCompat.forLanguageTags(it) } ?: LocaleListCompat.getEmptyLocaleList()

    companion object {
        @JvmStatic
        fun fromLocale(locale: Locale?): AppLocale = LocaleMapper.fromLocale(locale)

        /** Matches a persisted tag, whatever its case; null when it names no locale of the app. */
        @JvmStatic
        fun fromStorageTag(tag: String): AppLocale? =
            entries.firstOrNull { it.storageTag?.equals(tag.trim(), ignoreCase = true) == true }
    }
}
