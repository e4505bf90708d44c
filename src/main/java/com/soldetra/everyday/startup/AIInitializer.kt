/*
 * Sets the process-wide speech synthesis and recognition defaults at app startup, then starts a
 * background recognizer reset. Build-time values are written first. Each one is then replaced on
 * its own by a config from TtsConfigCache when that cache returns one. The source fields record
 * which value won, and the logs report it. Startup runs this only after UtilCodeInitializer.
 */
package com.soldetra.everyday.startup

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import app.speech.config.AsrConfig
import app.speech.config.SpeechDefaults
import app.speech.config.SynthesisDefaults
import app.speech.config.TtsConfig
import com.soldetra.core.ai.RecognitionController
import com.soldetra.core.data.bootstrap.TtsConfigCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AIInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Log.d(TAG, "AIInitializer#create invoked")

        // One cache instance serves both the TTS and the ASR lookups below.
        val ttsConfigCache = TtsConfigCache(context)

        // 设置为硬编码默认值
        SynthesisDefaults.synthesisConfig = TtsConfig(
            provider = "AZURE",
            region = "eastasia",
            subscriptionKey = "YOUR_AZURE_TTS_SUBSCRIPTION_KEY",
            voiceName = "zh-CN-XiaoshuangMultilingualNeural",
            outputFormat = "Raw24Khz16BitMonoPcm",
            language = "en-US"
        )
        // The source is set next to each config so that later logs show "BUILD_CONFIG" unless the
        // cache replaces the value.
        SynthesisDefaults.source = "BUILD_CONFIG"
        SpeechDefaults.azureConfig = AsrConfig(
            provider = "AZURE",
            region = "southeastasia",
            subscriptionKey = "YOUR_AZURE_ASR_SUBSCRIPTION_KEY",
            language = "en-US"
        )
        SpeechDefaults.source = "BUILD_CONFIG"

        // 尝试从缓存加载
        val cachedTtsConfig = ttsConfigCache.getTtsConfig()
        // A null result keeps the build values. For example, a cached TTS config with no cached
        // ASR config gives TTS source "CACHE" and ASR source "BUILD_CONFIG".
        if (cachedTtsConfig != null) {
            SynthesisDefaults.synthesisConfig = cachedTtsConfig
            SynthesisDefaults.source = "CACHE"
            Log.d(TAG, "已从缓存恢复 TTS 配置: region=${cachedTtsConfig.region}")
        }

        val cachedAsrConfig = ttsConfigCache.getAsrConfig()
        if (cachedAsrConfig != null) {
            SpeechDefaults.azureConfig = cachedAsrConfig
            SpeechDefaults.source = "CACHE"
            Log.d(TAG, "已从缓存恢复 ASR 配置: region=${cachedAsrConfig.region}")
        }

        Log.d(
            TAG,
            "TTS 配置来源: ${SynthesisDefaults.source}, region=${SynthesisDefaults.synthesisConfig.region}" +
                ", voice=${SynthesisDefaults.synthesisConfig.voiceName}"
        )
        Log.d(TAG, "ASR 配置来源: ${SpeechDefaults.source}, region=${SpeechDefaults.azureConfig.region}")

        // 使用独立的 CoroutineScope
        val supervisorJob = SupervisorJob()
        // SupervisorJob keeps a failing child from cancelling the scope. The scope is not stored,
        // so nothing here can cancel it later.
        val recognitionScope = CoroutineScope(Dispatchers.Default + supervisorJob)

        // launch returns at once, so create finishes before the recognizer reset does. runCatching
        // turns any exception from the reset into a log entry instead of letting it escape the
        // coroutine.
        recognitionScope.launch {
            runCatching { RecognitionController.resetRecognition() }
                .onSuccess { initialized -> Log.d(TAG, "EverydayRecognizer init completed: $initialized") }
                .onFailure { e -> Log.e(TAG, "EverydayRecognizer init failed", e) }
        }
    }

    /**
     * androidx.startup runs UtilCodeInitializer's create before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(UtilCodeInitializer::class.java)
    }

    companion object {
        private const val TAG = "AIInitializer"
    }
}
