/*
 * Turns plain text into SSML for a Multilingual voice, marking each run of text with the language
 * its writing system calls for. build splits the text into per-script runs, and refineSegments
 * folds punctuation, mixed kanji and kana, and short Latin runs into their neighbours.
 * renderSegments then escapes each run and wraps it in a lang element unless its locale matches
 * the voice's own. Segments share mutable StringBuilders, so each merge appends into the earlier
 * segment in place. Unsuitable input or any exception yields null instead of SSML.
 */
package com.soldetra.core.ai.tts.micro

import com.soldetra.core.common.locale.AppLocale
import com.soldetra.core.common.locale.LocalizationManager
import timber.log.Timber

object SsmlBuilder {
    /**
     * Returns null for blank text, for a voice name without "Multilingual" in any letter case, or
     * when any step throws; otherwise it returns a complete speak document.
     */
    fun build(text: String, voiceName: String): String? {
        if (text.isBlank()) {
            Timber.tag("SsmlBuilder").d("降级: 空文本")
            return null
        }
        if (!voiceName.contains("Multilingual", ignoreCase = true)) {
            Timber.tag("SsmlBuilder").d("降级: 非 Multilingual 音色 [%s]", voiceName)
            return null
        }
        return try {
            val appLang = appLanguageTag()
            // The voice locale is the first two dash-separated parts of the name, so
            // "fr-FR-VoiceMultilingual" gives "fr-FR". A name with no dash gives "zh-CN".
            val voiceLocale = voiceName.split("-").run { if (size >= 2) "${get(0)}-${get(1)}" else "zh-CN" }
            Timber.tag("SsmlBuilder").d("构建 SSML: appLang=%s, voiceLang=%s, voice=%s", appLang, voiceLocale, voiceName)
            val segments = splitByScript(text)
            Timber.tag("SsmlBuilder").d("分段结果(%d段): %s", segments.size, segments.joinToString(" | ") { "[${it.script}:\"${it.text.take(20)}\"]" })
            val merged = refineSegments(appLang, segments)
            Timber.tag("SsmlBuilder").d("合并后(%d段): %s", merged.size, merged.joinToString(" | ") { "[${it.script}:\"${it.text.take(20)}\"]" })
            val renderedSsml = renderSegments(voiceLocale, appLang, merged)
            val ssml = "<speak version=\"1.0\" xmlns=\"http://www.w3.org/2001/10/synthesis\" xmlns:mstts=\"http://www.w3.org/2001/mstts\" xml:lang=\"$voiceLocale\"><voice name=\"$voiceName\">$renderedSsml</voice></speak>"
            Timber.tag("SsmlBuilder").d("SSML 生成完毕，长度: %d\n%s", ssml.length, ssml)
            ssml
        } catch (e: Exception) {
            Timber.tag("SsmlBuilder").w(e, "SSML 构建异常，降级为纯文本")
            null
        }
    }

    /**
     * Latin runs use the app language only when its base code is in SUPPORTED_LANGUAGES, and en-US
     * otherwise; every other script gets a fixed locale. COMMON survives refinement only when the
     * whole text has no letter of a listed script, and it then takes the app language.
     */
    private fun renderSegments(voiceLocale: String, appLang: String, merged: List<TextSegment>): String {
        val sb = StringBuilder()
        for (seg in merged) {
            val segLocale = when (seg.script) {
                ScriptType.LATIN    -> {
                    val appBase = appLang.substringBefore('-', appLang).lowercase()
                    if (appBase in SUPPORTED_LANGUAGES) appLang else "en-US"
                }
                ScriptType.CJK      -> "zh-CN"
                ScriptType.KANA     -> "ja-JP"
                ScriptType.HANGUL   -> "ko-KR"
                ScriptType.CYRILLIC -> "ru-RU"
                ScriptType.THAI     -> "th-TH"
                ScriptType.ARABIC   -> "ar-SA"
                ScriptType.DEVANAGARI -> "hi-IN"
                ScriptType.COMMON   -> appLang
            }
            val escaped = escapeXml(seg.text.toString())
            // Escaping runs first, so the pattern sees escaped text. Each standalone "Dino" is
            // wrapped in an en-US lang element with a fixed IPA pronunciation, nested inside the
            // segment's lang element when one is added.
            val withDino = DINO_PATTERN.replace(escaped) { mr ->
                "<lang xml:lang=\"en-US\"><phoneme alphabet=\"ipa\" ph=\"ˈdaɪ.noʊ\">${escapeXml(mr.value)}</phoneme></lang>"
            }
            // Example: with voice en-US and app en-US, the runs LATIN "Hi " and CJK "你好" render as
            // Hi <lang xml:lang="zh-CN">你好</lang>.
            if (segLocale.equals(voiceLocale, ignoreCase = true)) {
                sb.append(withDino)
            } else {
                sb.append("<lang xml:lang=\"").append(segLocale).append("\">").append(withDino).append("</lang>")
            }
        }
        return sb.toString()
    }

    // 拉丁文字段可直接按应用语言朗读的基础语种（ISO 639-1 两位代码）
    private val SUPPORTED_LANGUAGES = setOf("en", "fr", "de", "es", "pt", "it", "nl", "pl", "tr", "vi", "id")

    /**
     * Appends into the input segments' builders, so those segments end up with altered text.
     * Example with app zh-CN: "打开 Wi-Fi 设置" splits into CJK, COMMON, LATIN, COMMON, LATIN, COMMON,
     * CJK. Phase 1 and the merge give CJK "打开 ", LATIN "Wi-Fi " and CJK "设置". Phase 3 folds the
     * one-word Latin run into the first run, and the final merge leaves one CJK run.
     */
    private fun refineSegments(appLang: String, segments: List<TextSegment>): List<TextSegment> {
        if (segments.isEmpty()) return segments

        // 阶段1：COMMON 并入前置脚本（行首 COMMON 保留）
        val filtered = mutableListOf<TextSegment>()
        for (seg in segments) {
            // A COMMON run (spaces, digits, ASCII punctuation and any unlisted character) takes
            // the script of the run before it by appending to that run's builder.
            if (seg.script == ScriptType.COMMON && filtered.isNotEmpty()) {
                filtered.last().text.append(seg.text)
            } else {
                filtered.add(seg)
            }
        }
        // 行首 COMMON → 归入第一段
        if (filtered.size >= 2 && filtered[0].script == ScriptType.COMMON) {
            val first = filtered.removeAt(0)
            filtered[0].text.insert(0, first.text)
        }
        // Absorbing COMMON can leave equal scripts side by side, such as LATIN "Wi-" followed by
        // LATIN "Fi", which this joins.
        var out = mergeAdjacent(filtered)

        // 阶段2：相邻的 CJK 与 KANA 合并为日语（KANA）
        if (out.size >= 2) {
            val merged2 = mutableListOf(out[0])
            for (i in 1 until out.size) {
                val last = merged2.last()
                val curr = out[i]
                val pair = setOf(last.script, curr.script)
                // The set comparison matches CJK next to KANA in either order, and the joined run
                // becomes KANA. A chain of CJK, KANA and CJK therefore collapses into one run.
                if (pair == setOf(ScriptType.CJK, ScriptType.KANA)) {
                    last.text.append(curr.text)
                    last.script = ScriptType.KANA
                } else {
                    merged2.add(curr)
                }
            }
            out = merged2
        }

        // 阶段3：应用语言不在支持列表时，少于 2 个单词的拉丁段并入前一段
        val appBase = appLang.substringBefore('-', appLang).lowercase()
        // Applies only for app languages outside SUPPORTED_LANGUAGES, such as zh or ja. A Latin
        // run of zero or one whitespace-separated words joins the run before it and takes its
        // script, so it is not switched to en-US. The first run is never merged this way.
        if (appBase !in SUPPORTED_LANGUAGES && out.size >= 2) {
            val merged3 = mutableListOf(out[0])
            for (i in 1 until out.size) {
                val curr = out[i]
                val trimmed = curr.text.toString().trim()
                val words = if (trimmed.isEmpty()) 0 else trimmed.split(WHITESPACE).size
                if (curr.script == ScriptType.LATIN && words < 2) {
                    merged3.last().text.append(curr.text)
                } else {
                    merged3.add(curr)
                }
            }
            out = merged3
        }

        // 最终合并相邻同脚本段
        return mergeAdjacent(out)
    }

    /**
     * 合并相邻相同脚本的段落
     */
    private fun mergeAdjacent(list: List<TextSegment>): List<TextSegment> {
        // Appends each run of equal scripts into the first builder of that run and returns a new
        // list; lists with fewer than two items come back unchanged.
        if (list.size < 2) return list
        val m = mutableListOf(list[0])
        for (i in 1 until list.size) {
            val last = m.last()
            val curr = list[i]
            if (last.script == curr.script) {
                last.text.append(curr.text)
            } else {
                m.add(curr)
            }
        }
        return m
    }

    enum class ScriptType {
        LATIN, CJK, KANA, HANGUL, CYRILLIC, THAI, ARABIC, DEVANAGARI, COMMON
    }

    /**
     * Maps the app's chosen locale to a language tag. AppLocale.System maps to "zh-CN" here, not
     * to the device language.
     */
    private fun appLanguageTag(): String = when (LocalizationManager.currentLocale) {
        AppLocale.System     -> "zh-CN"
        AppLocale.EnglishUs  -> "en-US"
        AppLocale.ChineseSimplified  -> "zh-CN"
        AppLocale.ChineseTraditional -> "zh-TW"
        AppLocale.Japanese   -> "ja-JP"
        AppLocale.Korean     -> "ko-KR"
        AppLocale.French     -> "fr-FR"
        AppLocale.German     -> "de-DE"
        AppLocale.Russian    -> "ru-RU"
        AppLocale.Italian    -> "it-IT"
        AppLocale.SpanishSpain -> "es-ES"
        AppLocale.Dutch      -> "nl-NL"
        AppLocale.Polish     -> "pl-PL"
        AppLocale.Thai       -> "th-TH"
        AppLocale.Turkish    -> "tr-TR"
        AppLocale.Arabic     -> "ar-SA"
        AppLocale.Hindi      -> "hi-IN"
        AppLocale.Portuguese -> "pt-BR"
        AppLocale.Vietnamese -> "vi-VN"
        AppLocale.Indonesian -> "id-ID"
    }

    /**
     * Matches "Dino" case-sensitively only when no ASCII letter or digit touches it, so "Dinos"
     * and "xDino" are left as they are.
     */
    private val DINO_PATTERN = Regex("""(?<![A-Za-z0-9])Dino(?![A-Za-z0-9])""")
    private val WHITESPACE = Regex("\\s+")

    /**
     * Works one UTF-16 char at a time, so each half of a surrogate pair, such as an emoji, falls
     * to COMMON. Consecutive chars of the same script form one segment.
     */
    private fun splitByScript(text: String): List<TextSegment> {
        if (text.isEmpty()) return emptyList()
        val segments = mutableListOf<TextSegment>()
        var current = scriptOf(text[0])
        var buf = StringBuilder().apply { append(text[0]) }
        for (i in 1 until text.length) {
            val s = scriptOf(text[i])
            if (s == current) { buf.append(text[i]) }
            else { segments.add(TextSegment(buf, current)); buf = StringBuilder().apply { append(text[i]) }; current = s }
        }
        segments.add(TextSegment(buf, current))
        return segments
    }

    /**
     * The ranges are disjoint, so branch order does not change results. CJK includes ideographic
     * punctuation such as 。, the Latin range includes × and ÷, and fullwidth ASCII letters fall to
     * COMMON.
     */
    private fun scriptOf(char: Char): ScriptType = when {
        char.code in 0x41..0x5A || char.code in 0x61..0x7A || char.code in 0xC0..0x24F || char.code in 0x1E00..0x1EFF -> ScriptType.LATIN
        char.code in 0x3040..0x309F || char.code in 0x30A0..0x30FF || char.code in 0x31F0..0x31FF || char.code in 0xFF65..0xFF9F -> ScriptType.KANA
        char.code in 0xAC00..0xD7AF || char.code in 0x1100..0x11FF || char.code in 0x3130..0x318F -> ScriptType.HANGUL
        char.code in 0x0400..0x04FF || char.code in 0x0500..0x052F -> ScriptType.CYRILLIC
        char.code in 0x0E00..0x0E7F -> ScriptType.THAI
        char.code in 0x0600..0x06FF || char.code in 0x0750..0x077F || char.code in 0x08A0..0x08FF ||
        char.code in 0xFB50..0xFDFF || char.code in 0xFE70..0xFEFF -> ScriptType.ARABIC
        char.code in 0x0900..0x097F || char.code in 0xA8E0..0xA8FF -> ScriptType.DEVANAGARI
        char.code in 0x4E00..0x9FFF || char.code in 0x3400..0x4DBF || char.code in 0xF900..0xFAFF ||
        char.code in 0x2E80..0x2EFF || char.code in 0x3000..0x303F -> ScriptType.CJK
        else -> ScriptType.COMMON
    }

    /**
     * & is replaced first, so the ampersands in entities added afterwards are not escaped a second
     * time.
     */
    private fun escapeXml(text: String): String =
        text.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
}
