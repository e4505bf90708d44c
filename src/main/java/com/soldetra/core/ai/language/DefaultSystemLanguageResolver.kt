/*
 * Resolves the device language as a tag such as "zh-CN" by trying locale sources in turn until one
 * gives a usable Locale. On API 33+ it reads the LocaleManager system list through the injected
 * context provider. It then falls back to the system Resources configuration, the app context's
 * configuration and finally Locale.getDefault(). Only language and country make it into the tag.
 */
package com.soldetra.core.ai.language

import android.app.LocaleManager
import android.content.Context
import android.content.res.Resources
import android.os.Build
import com.soldetra.core.common.AppHelper
import java.util.Locale
import language.LanguageResolver
import timber.log.Timber

/**
 * 基于 Android 系统语言列表与应用资源配置的语言解析器实现。
 *
 * api 级别 33 及以上：优先通过 LocaleManager 读取系统语言列表（首选项）。
 * 其他版本或结果不可用时：回退到 Resources.getSystem().configuration。
 * 仍不可用时：使用应用上下文的 resources.configuration，最后使用 Locale.getDefault()。
 */
class DefaultSystemLanguageResolver(
    /**
     * 可注入的上下文提供者。
     */
    val contextProvider: () -> Context? = { AppHelper.context }
) : LanguageResolver {

    override fun resolveSystemLanguage(): String? {
        val systemLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // Android 13+
            val context = contextProvider()
            val locales = context?.getSystemService(LocaleManager::class.java)?.systemLocales

            locales?.let {
                // runCatching guards the indexed read, and a first entry equal to Locale.ROOT
                // counts as missing, so the next source is tried.
                runCatching {
                    if (it.isEmpty) null else it[0]
                }.getOrNull()?.takeIf { locale -> locale != Locale.ROOT }
            }
        } else null

        // A ROOT from the app configuration is not filtered out, so it reaches the tag step and
        // returns null instead of falling back to Locale.getDefault().
        val locale = systemLocale ?: run {
            // 系统资源配置
            runCatching {
                val locales = Resources.getSystem().configuration.locales
                if (locales.isEmpty) null else locales[0]
            }.getOrNull()?.takeIf { locale -> locale != Locale.ROOT }
        } ?: run {
            // 应用资源配置
            contextProvider()?.resources?.configuration
                ?.locales
                ?.takeIf { ll -> !ll.isEmpty }
                ?.get(0)
        }

        val resolved: Locale = locale ?: Locale.getDefault()
        // Script and variant are dropped: language zh with country TW gives "zh-TW", and fr with
        // no country gives "fr". The early returns skip the log line.
        val tag: String = when {
            resolved == Locale.ROOT -> return null
            resolved.language.isNullOrBlank() -> return null
            else -> {
                val lang = resolved.language
                val country = resolved.country
                if (country.isNullOrBlank()) lang else "$lang-$country"
            }
        }
        Timber.Forest.tag("SystemLanguageResolver").d("System locale resolved: locale=%s, tag=%s", resolved, tag)
        return tag
    }
}
