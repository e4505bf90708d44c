/*
 * Turns raw locale strings into supported BCP-47 tags and collects them in insertion order.
 * addMappedLanguage normalizes a tag through normalizeLanguageTag. It accepts the tag if it is in
 * SUPPORTED_LANGUAGES or in the context's dynamic list, and otherwise falls back to the first
 * supported tag with the same language. Tags that cannot be mapped are dropped, and because the
 * target is a LinkedHashSet, a repeated tag keeps its first position.
 */
package language

import com.soldetra.core.ai.language.DefaultSystemLanguageResolver

import timber.log.Timber

/**
 * 语言候选提供器。
 *
 * 负责把语言标签标准化为 BCP‑47（如 `en-US`），并映射到支持的语言。
 */
class LanguageCandidatesProvider {

    /** 系统语言解析器 */
    val resolver: LanguageResolver = DefaultSystemLanguageResolver()

    /**
     * 默认候选语言列表——使用 BCP‑47 标签（例如 `"en-US"`）。
     */
    val defaultCandidates: List<String> = SUPPORTED_LANGUAGES

    /** 最大候选数量。 */
    val maxCandidates = 4

    /**
     * 把原始语言标签标准化并映射到支持的语言，映射成功时加入 [target]。
     */
    fun addMappedLanguage(
        target: LinkedHashSet<String>,
        rawLanguageTag: String?,
        context: LanguageContext,
    ) {
        // Null or blank input adds nothing.
        if (rawLanguageTag.isNullOrBlank()) return
        val normalizedTag = normalizeLanguageTag(rawLanguageTag)
        if (normalizedTag == null) {
            Timber.tag(TAG).d("mapToSupportedLanguage: 原始标签=%s 无法标准化", rawLanguageTag)
            return
        }

        val supported = defaultCandidates
        val mappedTag: String? = when {
            normalizedTag in supported -> { // 在白名单中直接使用
                Timber.tag(TAG).d("mapToSupportedLanguage: 原始标签=%s -> 标准标签=%s", rawLanguageTag, normalizedTag)
                normalizedTag
            }
            normalizedTag in context.dynamicSupportedLanguages -> { // 在动态支持列表中直接使用
                Timber.tag(TAG).d("mapToSupportedLanguage: 原始标签=%s -> 标准标签=%s", rawLanguageTag, normalizedTag)
                normalizedTag
            }
            else -> {

                // Fallback goes by base language. For example, 'pt' has no hyphen, so
                // substringBefore returns the whole tag, and the first entry starting with 'pt-'
                // gives 'pt-PT'; 'fr-BE' likewise gives 'fr-FR'. The order of SUPPORTED_LANGUAGES
                // decides which region wins.
                val base = normalizedTag.substringBefore('-', normalizedTag)
                val fallback = supported.firstOrNull { it.startsWith("$base-")}
                val result = fallback
                    ?: if (normalizedTag in context.dynamicSupportedLanguages) normalizedTag else null
                Timber.tag(TAG).d("mapToSupportedLanguage: 原始=%s, 标准=%s, Fallback=%s, 结果=%s", rawLanguageTag, normalizedTag, fallback, result)
                result
            }
        }

        // A null result adds nothing, and adding a tag that is already present leaves the set
        // unchanged.
        mappedTag?.let(target::add)
    }

    companion object {

        private const val TAG = "LanguageCandidatesProvider"

        /**
         * 默认支持的语言标签（BCP‑47）。
         */
        val SUPPORTED_LANGUAGES = listOf(
            // 英语
            "en-US", "en-GB", "en-AU", "en-CA", "en-IN", "en-NZ", "en-SG",
            // 中文
            "zh-CN", "zh-TW", "zh-SG",
            // 法语
            "fr-FR", "fr-CA",
            // 西班牙语
            "es-ES", "es-MX", "es-US", "es-AR", "es-CL",
            // 葡萄牙语
            "pt-PT", "pt-BR",
            // 欧洲大陆语言
            "de-DE", "it-IT", "nl-NL", "pl-PL", "tr-TR",
            // 亚洲语言
            "id-ID", "vi-VN", "ru-RU", "hi-IN", "th-TH", "ja-JP", "ko-KR", "ms-MY",
            // 北欧语言
            "sv-SE", "da-DK", "nb-NO", "fi-FI",
            // 额外的常用语言
            "cs-CZ", "he-IL", "hu-HU", "ro-RO", "uk-UA", "el-GR",
            "sk-SK", "sl-SI", "bg-BG",
            // 阿拉伯语环境
            "ar-SA", "ar-AE", "ar-EG"
        )

        /**
         * 把不同格式的语言标签（下划线、缺失区域等）
         * 统一为小写语言加大写区域（BCP‑47）格式。
         */
        @JvmStatic
        fun normalizeLanguageTag(rawTag: String?): String? {
            if (rawTag.isNullOrBlank()) return null
            val cleaned = rawTag.trim()
                .replace('_', '-')
                .split('-')
                .filter { it.isNotBlank() }

            // Input such as '-' or '__' splits into blank parts only, so nothing is left to
            // normalize.
            if (cleaned.isEmpty()) return null
            val language = cleaned.first().lowercase()
            // Only a later subtag of exactly two letters counts as the region, so script and
            // numeric subtags are skipped. For example, 'zh_hant_tw' becomes ['zh','hant','tw']
            // and yields 'zh-TW', while 'es-419' yields just 'es'.
            val region = cleaned.drop(1).firstOrNull { sub ->
                sub.length == 2 && sub.all { it.isLetter() }
            }?.uppercase()
            return buildString {
                append(language)
                if (region != null) {
                    append('-')
                    append(region)
                }
            }
        }
    }
}
