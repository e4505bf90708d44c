package com.soldetra.feature.home.impl.ui.voice

import android.app.Activity
import android.content.Context
import app.speech.config.SynthesisDefaults
import app.tts.PlaybackListener
import app.tts.TtsEngine
import com.soldetra.feature.home.impl.ui.VoiceStatusCallback
import timber.log.Timber

/**
 * Speaks the tutor's lines through the app's TtsEngine and reports start and end to
 * [statusCallback] (the home screen animates the dino from it). A tap while speaking can switch to
 * the other voice and say the line again.
 */
class TtsPlayer(private val context: Context) {

    var statusCallback: VoiceStatusCallback? = null

    /** True from speak() until the engine reports the end (status 0) or stop() is called. */
    @Volatile
    var isSpeaking: Boolean = false
        private set

    val isPlaying: Boolean get() = isSpeaking

    private var lastText: String? = null
    private var voiceIndex = 0

    /** Identifies the latest request; statuses of earlier requests are ignored. */
    @Volatile
    private var requestId = 0

    private val voices: List<String>
        get() = listOf(
            SynthesisDefaults.synthesisConfig.voiceName.ifBlank { DEFAULT_VOICE },
            DEFAULT_VOICE,
        ).distinct()

    private val listener = object : PlaybackListener {
        override fun onStatus(status: Int) {
            // 0 is always the last status of a request: playback is over.
            if (status == 0) {
                isSpeaking = false
                statusCallback?.onSpeakEnd()
            }
        }
    }

    private fun engine(): TtsEngine {
        if (TtsEngine.instance == null) {
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        return TtsEngine.instance!!
    }

    fun speak(text: String) {
        if (text.isBlank()) return
        lastText = text
        isSpeaking = true
        statusCallback?.onSpeakStart()
        val voice = voices[voiceIndex % voices.size]
        val id = ++requestId
        engine().speakWithVoice(text, voice, object : PlaybackListener {
            override fun onStatus(status: Int) {
                if (id == requestId) listener.onStatus(status)
            }
        })
    }

    /** Stops what this screen's activity started; playback started by another screen goes on. */
    fun stop(activity: Activity?) {
        if (!isSpeaking) return
        TtsEngine.instance?.stopPlayIfOwner(activity)
        isSpeaking = false
        statusCallback?.onSpeakEnd()
    }

    /** Says the last line again with the next voice; a failure only logs. */
    fun switchVoiceProviderSafe(activity: Activity?) {
        try {
            val text = lastText ?: return
            stop(activity)
            voiceIndex = (voiceIndex + 1) % voices.size
            speak(text)
        } catch (e: RuntimeException) {
            Timber.w(e, "TtsPlayer: voice switch failed")
        }
    }

    /** Replays a dialogue line of the dino (the bubble text). */
    fun playDinoDialogueLegacy(text: String) {
        speak(text)
    }

    private companion object {
        const val DEFAULT_VOICE = "zh-CN-XiaoshuangMultilingualNeural"
    }
}
