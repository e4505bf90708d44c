/*
 * Reduces free-form locale strings to a fixed table of recognition tags. normalizeLanguageTag
 * splits a tag into language, region and script, and toLocaleTag maps those to one supported tag.
 * resolveAccountLanguage wraps normalization with a debug or warning log.
 */
package com.soldetra.core.ai

import timber.log.Timber
import java.util.Locale

/**
 * 语言标签归一化与回退映射。
 */
object LanguageTags {

    /** BCP-47 风格的语言标签归一化。 */
    fun normalizeLanguageTag(languageTag: String?): String? {
        // "und" is the BCP-47 tag for an undetermined language, so it is treated as no tag.
        if (languageTag.isNullOrBlank() || languageTag == "und") return null

        // Underscores count as hyphens and empty tokens are dropped, so "zh_Hant_TW" and
        // "zh--Hant-TW" both give [zh, Hant, TW].
        val parts = languageTag.replace('_', '-')
            .split('-')
            .filter { it.isNotBlank() }

        // This is reached for input made only of separators, such as "-_".
        if (parts.isEmpty()) return null

        val language = parts.first().lowercase(Locale.ROOT)
        // The region is the last two-letter token after the language. A bare "en" has no region and
        // still maps to "en-US".
        val region = parts.drop(1).reversed().firstOrNull { token ->
            token.length == 2 && token.all { ch -> ch.isLetter() }
        }?.uppercase(Locale.ROOT)
        // The first four-letter token is taken as the script. For example, "zh-Hant-HK" gives
        // script "hant" and region "HK", which toLocaleTag maps to "zh-TW".
        val script = parts.firstOrNull { token ->
            token.length == 4 && token.all { ch -> ch.isLetter() }
        }?.lowercase(Locale.ROOT)

        return toLocaleTag(language, region, script)
    }

    fun resolveAccountLanguage(languageTag: String?, source: String): String? {
        if (languageTag.isNullOrBlank()) return null

        val normalizedTag = normalizeLanguageTag(languageTag)
        if (normalizedTag != null) {
            Timber.d(
                "resolveDeviceLanguage: account %s language %s resolved to %s",
                source,
                languageTag,
                normalizedTag
            )
        } else {
            Timber.w("resolveDeviceLanguage: account %s language %s unsupported", source, languageTag)
        }
        // This is null for blank input and for tags that toLocaleTag cannot map.
        return normalizedTag
    }

    /**
     * 将语言、地区与书写体系映射为识别所用的语言标签。
     *
     * 未列出的语言在有地区时拼成 `语言-地区`，否则返回 null。
     */
    fun toLocaleTag(language: String, region: String?, script: String?): String? {
        // A region outside a language's list falls to that language's default, so "pt-AO" gives
        // "pt-PT" and "ar-BH" gives "ar-SA". An unlisted language keeps its region, so "sw-KE"
        // stays "sw-KE", while a plain "sw" gives null.
        return when (language) {
            "en" -> when (region) {
                "GB" -> "en-GB"
                "AU" -> "en-AU"
                "CA" -> "en-CA"
                "IN" -> "en-IN"
                "NZ" -> "en-NZ"
                "SG" -> "en-SG"
                else -> "en-US"
            }

            "es" -> when (region) {
                "MX" -> "es-MX"
                "AR" -> "es-AR"
                "CL" -> "es-CL"
                "US" -> "es-US"
                else -> "es-ES"
            }

            "fr" -> if (region == "CA") "fr-CA" else "fr-FR"
            "de" -> "de-DE"
            "zh" -> if (region in listOf("TW", "HK", "MO") || script == "hant") {
                "zh-TW"
            } else if (region == "SG") {
                "zh-SG"
            } else {
                "zh-CN"
            }

            "ja" -> "ja-JP"
            "ko" -> "ko-KR"
            "it" -> "it-IT"
            "pt" -> if (region == "BR") "pt-BR" else "pt-PT"
            "ru" -> "ru-RU"
            "nl" -> "nl-NL"
            "pl" -> "pl-PL"
            "ar" -> when (region) {
                "AE" -> "ar-AE"
                "SA" -> "ar-SA"
                "EG" -> "ar-EG"
                "BH", "KW", "QA" -> "ar-SA"
                else -> "ar-AE"
            }

            "hi" -> "hi-IN"
            "tr" -> "tr-TR"
            "cs" -> "cs-CZ"
            "da" -> "da-DK"
            "fi" -> "fi-FI"
            "sv" -> "sv-SE"
            "nb", "no" -> "nb-NO"
            "el" -> "el-GR"
            "hu" -> "hu-HU"
            "ro" -> "ro-RO"
            "sk" -> "sk-SK"
            "uk" -> "uk-UA"
            "th" -> "th-TH"
            "vi" -> "vi-VN"
            "id" -> "id-ID"
            "ms" -> "ms-MY"
            "he", "iw" -> "he-IL"
            "sl" -> "sl-SI"
            "bg" -> "bg-BG"
            else -> region?.let { "$language-$it" }
        }
    }
}
