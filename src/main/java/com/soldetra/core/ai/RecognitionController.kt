/*
 * Holds one MicrosoftRecognizer whose language is chosen when this object is first accessed. The
 * choice goes from the application locale, to the account's learning language, to its
 * mother-tongue language, and finally to "en-US". start() runs a session and republishes its
 * markers on asrFlow, and waitForSessionStop() waits for how that session ended.
 * resetRecognition() sets the recognizer back to its first phase, and destroy() releases it.
 */
package com.soldetra.core.ai

import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.home.impl.ui.voice.AsrChunk
import com.soldetra.feature.home.impl.ui.voice.SessionStop
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import java.util.Locale

/**
 * 语言识别入口，供应用层对接识别能力。
 *
 * 识别语言优先由设备 Locale 决定，其次取账号语言设置。
 */
object RecognitionController {

    val instance: RecognitionController get() = this

    /** Microsoft 识别器实例 */
    val recognizer: MicrosoftRecognizer = run {
        // This runs once, when the object is initialized, so a later change of locale or account
        // does not change the recognizer's language.
        val deviceLanguage = resolveDeviceLanguage()
        MicrosoftRecognizer(deviceLanguage)
    }

    private fun resolveDeviceLanguage(): String {
        val systemLocale = LocalizationManager.getApplicationLocale()
        // The fallback below is skipped for Locale.ROOT, whose language is empty.
        val systemTag = LanguageTags.normalizeLanguageTag(systemLocale.toLanguageTag())
            ?: if (systemLocale != Locale.ROOT) {
                // 标签无法归一化时，按 Locale 的语言、地区与书写体系拼装
                systemLocale.language.takeIf { it.isNotBlank() }?.lowercase(Locale.ROOT)?.let { language ->
                    val region = systemLocale.country.takeIf { it.isNotBlank() }?.uppercase(Locale.ROOT)
                    val script = systemLocale.script.takeIf { it.isNotBlank() }?.lowercase(Locale.ROOT)
                    LanguageTags.toLocaleTag(language, region, script)
                }
            } else {
                null
            }
        if (systemTag != null) {
            Timber.d("resolveDeviceLanguage: effective locale %s resolved to %s", systemLocale, systemTag)
            return systemTag
        }

        val userInfo = AccountHelper.userInfo
        // The learning language wins over the mother tongue. A missing userInfo or language gives
        // null, which leads to the default.
        val fromAccount = userInfo?.language?.let { language ->
            LanguageTags.resolveAccountLanguage(language.learning, "learning")
                ?: LanguageTags.resolveAccountLanguage(language.motherTongue, "motherTongue")
        }

        val finalResult = fromAccount ?: "en-US".also {
            Timber.w("resolveDeviceLanguage: fallback to default %s (effective=%s)", it, systemLocale)
        }
        return finalResult
    }

    /**
     * 重置识别状态
     *
     * 当需要重新开始识别会话时调用
     */
    suspend fun resetRecognition() {
        val phase = MicrosoftRecognizer.RecognitionPhase.FIRST
        recognizer.phase = phase
        Timber.tag("MicrosoftRecognizer").d("重置识别状态")
        RecognizerReset(recognizer).run()
    }

    /** The recognizer's output of every session: partial text, finished sentences and errors. */
    val asrFlow = MutableSharedFlow<AsrChunk>(extraBufferCapacity = 64)

    /** Runs one recognition session until a stop is asked for; returns the last recognized text. */
    suspend fun start(): String {
        // This clears stops replayed from an earlier session, so first() in waitForSessionStop
        // waits for this session's stop.
        recognizer.sessionStops.resetReplayCache()
        // Markers other than the three handled types are dropped. An error carries the Throwable's
        // message, or else the data's toString(), which may be null. With no subscribers, emitted
        // chunks are lost, and emit suspends only when subscribers fall more than 64 chunks
        // behind.
        return recognizer.startRecognized { marker ->
            when (marker) {
                is OnRecognizing -> asrFlow.emit(AsrChunk.Intermediate(marker.data))
                is RecognizedFinal -> asrFlow.emit(AsrChunk.SentenceFinal(marker.text))
                is RecognizedError -> asrFlow.emit(AsrChunk.Error((marker.data as? Throwable)?.message ?: marker.data?.toString()))
                else -> Unit
            }
        }
    }

    /** How the current session ended after a stop was asked for, or Timeout after timeoutMs. */
    suspend fun waitForSessionStop(timeoutMs: Long): SessionStop =
        withTimeoutOrNull(timeoutMs) { recognizer.sessionStops.first() } ?: SessionStop.Timeout

    /**
     * 销毁识别器
     *
     * 释放所有识别资源
     */
    fun destroy(): Unit = runBlocking { recognizer.onDestroy() }
}
