/*
 * Runs one speech request on a worker thread: it makes sure the engine uses the requested voice,
 * opens a streaming mono 16-bit AudioTrack at the requested speed, has the engine's synthesizer
 * speak the text (as SSML when the builder returns one, else as plain text), and copies the
 * resulting audio into the track in small chunks. Status codes reach the listener through
 * postState on the engine's main handler. Another thread stops playback by setting stopRequested
 * or interrupting the thread, and the loop checks both under engine.lock. The finally block posts
 * status 0 when a listener is set, releases the track and closes the result.
 */
package app.tts

import android.media.AudioManager
import android.media.AudioTrack
import android.media.PlaybackParams

import com.microsoft.cognitiveservices.speech.AudioDataStream
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult

import com.soldetra.core.ai.tts.micro.SsmlBuilder

import java.util.concurrent.Future

import timber.log.Timber

/**
 * 语音播放线程
 */
class SpeechPlayer(
    val engine: TtsEngine,
    val ttsConfig: SpeechRequest
) : Runnable {

    /**
     * Volatile so that a stop set from another thread is seen by the read loop without locking.
     */
    @Volatile
    var stopRequested = false
    var listener: PlaybackListener? = null
    @Volatile
    var audioTrack: AudioTrack? = null
    var state: Int = -1

    /**
     * Posts rather than calls, so the listener runs on the main handler's thread; the listener
     * field is read when the post runs, not when it is queued.
     */
    fun postState(state: Int) {
        engine.mainHandler.post({ listener?.onStatus(state) })
    }

    /**
     * Stops the track only when getState() is 1 (STATE_INITIALIZED), then releases it and clears
     * the field; exceptions are swallowed so that cleanup in run's finally cannot throw.
     */
    fun releaseTrack() {
        try {
            if (audioTrack != null) {
                if (audioTrack?.getState() == 1) {
                    audioTrack?.stop()
                }
                audioTrack?.release()
                audioTrack = null
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Replaces any existing track with a new stream-mode track at the engine's sample rate and
     * sets its speed; failures are only logged, so run must check the resulting track itself.
     */
    fun createAudioTrack(speed: Float) {
        if (audioTrack != null) {
            releaseTrack()
        }

        var minBufferSize = AudioTrack.getMinBufferSize(
            engine.sampleRate,
            4, // CHANNEL_OUT_MONO
            2  // ENCODING_PCM_16BIT
        )

        // These are AudioTrack.ERROR_BAD_VALUE and AudioTrack.ERROR; the fallback is one second of
        // 16-bit mono audio, e.g. 48000 bytes at 24000 Hz.
        if (minBufferSize == -2 || minBufferSize == -1) {
            Timber.tag("MicTTSAudioUtils").e("无法获取最小缓冲区大小")
            minBufferSize = engine.sampleRate * 2
        }

        // With a 48000-byte minimum the track gets 192000 bytes, leaving room between chunk
        // writes.
        val bufferSize = minBufferSize * 4

        Timber.tag("MicTTSAudioUtils").d(
            "AudioTrack配置 - 采样率: " + engine.sampleRate +
            ", 最小缓冲: " + minBufferSize +
            ", 实际缓冲: " + bufferSize
        )

        try {
            audioTrack = AudioTrack(
                AudioManager.STREAM_MUSIC,
                engine.sampleRate,
                4, // CHANNEL_OUT_MONO
                2, // ENCODING_PCM_16BIT
                bufferSize,
                AudioTrack.MODE_STREAM
            )

            val params = PlaybackParams()
            params.setSpeed(speed)
            // Pitch is pinned at 1.0 so that only the rate follows the speed.
            params.setPitch(1.0f)
            audioTrack?.setPlaybackParams(params)

            Timber.tag("MicTTSAudioUtils").d("设置播放参数成功 - 速度: " + speed + "x")
        } catch (e: Exception) {
            Timber.tag("MicTTSAudioUtils").e("创建AudioTrack异常: " + e.message)
        }
    }

    override fun run() {
        var result: SpeechSynthesisResult? = null
        try {
            // The engine is reinitialized only when the requested voice differs; holding
            // engine.lock keeps initEngine from overlapping other code that takes the same lock.
            if (ttsConfig.voiceType != engine.voiceName) {
                engine.voiceName = ttsConfig.voiceType
                synchronized(engine.lock) {
                    engine.initEngine()
                }
            }

            createAudioTrack(ttsConfig.speed)

            // A track is usable only in state 1; throwing here hands control to catch and finally,
            // which post 0 and clean up.
            if (audioTrack == null || audioTrack?.getState() != 1) {
                Timber.tag("MicTTSAudioUtils").e("AudioTrack创建失败，无法播放")
                throw RuntimeException("AudioTrack创建失败，无法播放")
            }
            audioTrack?.play()

            val synth = engine.synthesizer
            // Returning here still runs finally, so the listener gets 0 and the track that is
            // already playing is released.
            if (synth == null) {
                Timber.tag("MicTTSAudioUtils").e("synthesizer 未初始化，跳过播放")
                return
            }

            Timber.tag("MicTTSAudioUtils").d(
                "TTS 播放请求: useSsml=%s, isClone=%s, voice=%s, text=\"%s\"",
                true, false, engine.voiceName, ttsConfig.text.take(50)
            )

            val ssml = SsmlBuilder.build(
                ttsConfig.text,
                engine.voiceName ?: "zh-CN-XiaoshuangMultilingualNeural"
            )

            val future: Future<SpeechSynthesisResult>
            if (ssml != null) {
                Timber.tag("MicTTSAudioUtils").d("→ 走 SSML 路径 (StartSpeakingSsmlAsync)")
                future = synth.StartSpeakingSsmlAsync(ssml)
            } else {
                Timber.tag("MicTTSAudioUtils").d("→ 走纯文本路径 (StartSpeakingTextAsync)")
                future = synth.StartSpeakingTextAsync(ttsConfig.text)
            }

            // Blocks this thread until the synthesizer returns its result; AudioDataStream then
            // reads the audio from that result.
            result = future.get()
            val audioStream = AudioDataStream.fromResult(result)

            // 16-bit 单声道下约 50ms 的音频字节数
            val frameSize = 800
            // Works out to sampleRate / 10 bytes: at 16000 Hz, 16000 * 800 / 8 / 1000 = 1600
            // bytes, which is 800 two-byte samples.
            val chunkSize = (engine.sampleRate * frameSize) / 8 / 1000
            val buffer = ByteArray(chunkSize)

            Timber.tag("MicTTSAudioUtils")
                .d("使用chunk大小: " + chunkSize + " 字节 (50ms)")

            while (!stopRequested) {
                val len = audioStream.readData(buffer)
                // A read of 0 bytes ends the stream; status 6 is posted before leaving the loop.
                if (len == 0L) {
                    if (listener != null) {
                        postState(6)
                    }
                    break
                }

                var shouldStop = false
                // Stop and interruption are checked again just before writing, so a stop that
                // arrives during readData drops the chunk already read.
                synchronized(engine.lock) {
                    if (Thread.currentThread().isInterrupted) {
                        shouldStop = true
                    } else if (stopRequested) {
                        shouldStop = true
                    }
                }

                if (!shouldStop) {
                    // In stream mode this write blocks while the track's buffer is full, which
                    // paces the loop to playback; status 2 follows every chunk written.
                    audioTrack?.write(buffer, 0, len.toInt())
                    postState(2)
                } else {
                    break
                }
            }
            audioStream.close()

        } catch (e: Exception) {
            Timber.tag("MicTTSAudioUtils").e(e, "TTS 播放异常")
        } finally {
            // Runs after success, the early return and exceptions alike.
            Timber.tag("MicTTSAudioUtils").d("TTS 播放流程结束")
            if (listener != null) {
                postState(0)
            }
            releaseTrack()
            result?.close()
        }
    }
}
