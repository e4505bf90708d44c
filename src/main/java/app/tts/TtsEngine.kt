package app.tts

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.runtime.SessionState
import app.speech.config.TtsConfig
import app.speech.config.SynthesisDefaults
import com.soldetra.core.ai.SpeechEventHandler
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackTtsMetrics
import com.soldetra.everyday.ScrollChangeListener
import com.microsoft.cognitiveservices.speech.Connection
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import timber.log.Timber

/**
 * TTS 工具类
 */
class TtsEngine {

    /**
     * Class of the Activity that was current when the latest synthesis started; stopPlayIfOwner
     * compares requesters against it, and stopPlayback(true) clears it.
     */
    @Volatile var playingActivityClass: Class<*>? = null

    /**
     * Text of the latest request, set in startSynthesis and sent as the message property by
     * reportSynthesisEvent, which resets it to null after every report, including sampled-out
     * normal ones.
     */
    @Volatile var currentText: String? = null

    companion object {
        /** 全局引擎实例 */
        @Volatile var instance: TtsEngine? = null
        /**
         * While this is null, reportSynthesisEvent returns at once, tracks nothing and leaves
         * currentText as it was.
         */
        @Volatile var analyticsHost: ScrollChangeListener? = null
    }

    /**
     * Player of the latest request; startSynthesis replaces it, and stopPlayback flags it stopped
     * while holding lock.
     */
    var currentTask: SpeechPlayer? = null

    /** 主线程 Handler */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Held in stopPlayback so that setting the stop flag and pausing and flushing the audio track
     * happen as one step against the same currentTask.
     */
    val lock = Any()//用于停止当前播放的锁

    /** 语音合成配置 */
    var speechConfig: SpeechConfig? = null

    /** 当前生效的合成参数快照，用于检测配置变更 */
    var currentSettings: TtsConfig? = null

    /** 独立线程池执行音频合成 */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /** 发音人（从配置读取，空时回退到小爽多语言中文） */
    var voiceName: String? = SynthesisDefaults.synthesisConfig.voiceName.ifBlank { "zh-CN-XiaoshuangMultilingualNeural" }

    /** TTS合成器 */
    var synthesizer: SpeechSynthesizer? = null

    /** TTS连接 */
    var connection: Connection? = null

    /** 语音合成返回的音频采样率 */
    var sampleRate = 24000

    /**
     * The sample rate must be chosen before initEngine runs, because initEngine picks the PCM
     * output format from sampleRate; in the other order the SDK would always be set to the 24 kHz
     * format.
     */
    init {
        /** 检测设备类型并设置合适的采样率 - 希沃设备使用较低采样率 */
        val manufacturer = Build.MANUFACTURER
        val model        = Build.MODEL
        val brand        = Build.BRAND

        // 检测是否为希沃设备（不区分大小写）
        val isSeewoDevice = manufacturer.lowercase(Locale.ROOT).contains("seewo") ||
                model.lowercase(Locale.ROOT).contains("seewo") ||
                brand.lowercase(Locale.ROOT).contains("seewo")

        if (isSeewoDevice) {
            Timber.tag("MicTTSAudioUtils").d("检测到希沃设备 - Manufacturer: $manufacturer, Model: $model, Brand: $brand")
        }

        // 希沃设备使用8kHz采样率，其他设备使用24kHz
        sampleRate = if (isSeewoDevice) 8000 else 24000

        /** 打印设备和采样率信息 */
        Timber.tag("MicTTSAudioUtils").d("检测到设备: $manufacturer $model, 使用采样率: $sampleRate")

        initEngine()
    }

    /**
     * 停止当前音频持有者播放
     * @param removeOwnerActivity 是否清除播放权属 Activity，true 表示清除权属，false 表示保留权属
     */
    fun stopPlayback(removeOwnerActivity: Boolean) {
        synchronized(lock) {
            //判断当前音频是否有实例
            if (currentTask != null){
                //调用停止属性
                currentTask!!.stopRequested = true

                // 立即清空音频输出缓冲区
                try {
                    // audioTrack can be null before the player has created one; pause followed by
                    // flush drops the buffered samples so sound ends at once instead of draining,
                    // and any exception is swallowed so the stop flag stays set.
                    currentTask!!.audioTrack?.let {
                        it.pause()
                        it.flush()  // 立即清空缓冲区中的音频数据
                    }
                } catch (_: Exception) {
                }
            }
        }
        // 停止播放时清除播放归属
        if (removeOwnerActivity) {
            // Cleared outside the lock; startSynthesis passes false, so the old owner stays until
            // the new one is recorded.
            playingActivityClass = null
        }
    }

    /**
     * 初始化TTS SDK
     */
    fun initEngine(){
        // Any SDK exception is logged and swallowed; currentSettings is assigned only after the
        // synthesizer and connection exist, so a build that fails partway leaves it unset and
        // startSynthesis retries on its next call.
        try {
            //读取当前配置
            val settings = SynthesisDefaults.synthesisConfig
            val source = SynthesisDefaults.source

            // 诊断日志：输出当前使用的配置来源和参数（key 只展示前6位）
            Timber.tag("MicTTSAudioUtils").d(
                "TTS引擎初始化 → 配置来源: %s, region: %s, voice: %s, key前6位: %s",
                source, settings.region, settings.voiceName,
                settings.subscriptionKey.take(6).ifEmpty { "(空)" }
            )

            //读取当前配置的密钥，如果还为空，则不处理，直接不初始化会话
            val subscriptionKey = settings.subscriptionKey
            // A blank key returns before any SDK object is built or any field is assigned, so a
            // fresh engine keeps every SDK field and currentSettings null.
            if (subscriptionKey.isBlank()) {
                return
            }

            speechConfig = SpeechConfig.fromSubscription(subscriptionKey, settings.region)

            //根据采样率格式设置语音合成输出的音频格式
            when (sampleRate) {
                // Only 8000 selects the 8 kHz raw PCM format; any other rate, including the
                // default 24000, gets 24 kHz, which covers both values init can assign.
                8000 -> { // 希沃设备
                    Timber.tag("MicTTSAudioUtils").d("使用8kHz格式（希沃学习机）")
                    speechConfig?.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw8Khz16BitMonoPcm)
                }

                else -> { // 其他设备
                    Timber.tag("MicTTSAudioUtils").d("使用24kHz格式（普通设备）")
                    speechConfig?.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw24Khz16BitMonoPcm)
                }
            }

            //语音合成输出的音色名称
            speechConfig?.setSpeechSynthesisVoiceName(voiceName)

            //设置目标合成语言
            speechConfig?.setSpeechSynthesisLanguage(settings.language.ifBlank { "en-US" })
            //创建合成器
            synthesizer = SpeechSynthesizer(speechConfig,null)

            //建立连接对象
            connection = Connection.fromSpeechSynthesizer(synthesizer)

            // This snapshot is what startSynthesis compares with the live config using !=, so the
            // config type's equality decides what counts as a change.
            currentSettings = settings
            //绑定合成事件
            bindSynthesisListeners()

            Timber.tag("MicTTSAudioUtils").d("TTS引擎初始化成功，配置来源: %s，采样率: %d",source,sampleRate)
        } catch (e: Exception) {
            Timber.tag("MicTTSAudioUtils").e("TTS引擎初始化失败: " + e.message)
        }
    }

    /**
     * Sends one analytics event per synthesis outcome while a host is set. Errors (status "error")
     * and abnormal results (latency over 3000 ms or status "canceled") are always sent; other
     * results go out with probability 0.1. Example: status "completed" with latency 3500 ms is
     * abnormal and is sent as tts_abnormal, while the same status at 1200 ms is sent as
     * tts_quality only when Math.random() returns below 0.1.
     */
    fun reportSynthesisEvent(
        content: String,
        status: String,
        bytesReceived: Double?,
        latencyMs: Double?,
        errorCode: String?,
        errorMessage: String?
    ) {
        val host = analyticsHost ?: return
        val isError = status == "error"
        // A null latency counts as 0, so a missing latency never makes an event abnormal on its
        // own.
        val isAbnormal = (latencyMs ?: 0.0) > 3000 || status == "canceled"
        // 正常事件仅按 10% 抽样上报
        if (!isError && !isAbnormal) {
            if (Math.random() < 0.1) {
                val eventName = "tts_quality"
                val config = SynthesisDefaults.synthesisConfig
                val props = buildMap<String, Any?> {
                    put("content", content)
                    // Reports the engine-level voiceName, falling back to the configured voice
                    // only when that is null.
                    put("type", voiceName ?: config.voiceName)
                    put("content_title", config.region)
                    put("status", status)
                    put("message", currentText)
                    // Optional measurements are added only when present, so the map leaves out the
                    // duration and num_double keys instead of holding nulls.
                    latencyMs?.let { put("duration", it) }
                    bytesReceived?.let { put("num_double", it) }
                }
                (host.tracker as AnalyticsTracker).trackTtsMetrics(eventName, LinkedHashMap(props))
            }
            // Reset whether or not the sample was sent.
            currentText = null
            return
        }
        // isError is checked first, so an error with a latency of 4000 ms is still reported as
        // tts_error; the else branch cannot be reached here because the early return handles that
        // case.
        val eventName = when {
            isError -> "tts_error"
            isAbnormal -> "tts_abnormal"
            else -> "tts_quality"
        }
        val config = SynthesisDefaults.synthesisConfig
        val props = buildMap<String, Any?> {
            put("content", content)
            put("type", voiceName ?: config.voiceName)
            put("content_title", config.region)
            put("status", status)
            put("message", currentText)
            latencyMs?.let { put("duration", it) }
            bytesReceived?.let { put("num_double", it) }
            // Error code and message are attached only to tts_error events, never to abnormal
            // ones.
            if (isError) {
                errorCode?.let { put("error_code", it) }
                errorMessage?.let { put("error_message", it) }
            }
        }
        (host.tracker as AnalyticsTracker).trackTtsMetrics(eventName, LinkedHashMap(props))
        currentText = null
    }

    /**
     * 绑定语音合成的所有事件
     */
    fun bindSynthesisListeners(){

        // Listeners belong to the current connection and synthesizer objects, so every rebuild
        // through initEngine binds a fresh set; the completion and cancel handlers also receive
        // this engine.
        connection?.connected?.addEventListener(SpeechEventHandler(2))
        connection?.disconnected?.addEventListener(SpeechEventHandler(3))
        synthesizer?.apply {
            //开始合成
            SynthesisStarted.addEventListener(SpeechEventHandler(4))

            //合成中
            Synthesizing.addEventListener(SpeechEventHandler(5))

            //完成合成
            SynthesisCompleted.addEventListener(SynthesisEventHandler(this@TtsEngine, 0))

            //合成取消
            SynthesisCanceled.addEventListener(SynthesisEventHandler(this@TtsEngine, 1))

            //单词边界
            WordBoundary.addEventListener(SpeechEventHandler(6))
        }
    }

    /**
     * 播放语音
     * @param text 需要合成的文本
     * @param voiceType 发音人
     * @param playbackListener 播放监听器
     *
     */
    fun speakWithVoice(
        text: String,
        voiceType: String,
        playbackListener: PlaybackListener?
    ) {

        // The voiceType is stored on the request only; the engine's voiceName, which configures
        // the SDK, is not changed here.
        val request = SpeechRequest(text)

        request.voiceType = voiceType

        startSynthesis(request, playbackListener)

    }

    /**
     * 播放语音（使用配置的默认音色）
     * 从SynthesisConfig读取voiceName，
     * 若为空则回退到小爽多语言中文
     */
    fun speak(text: String, playbackListener: PlaybackListener?) {
        // The config is read on every call, so a voice changed in config is passed on at once
        // instead of waiting for the engine rebuild in startSynthesis.
        val defaultVoiceName = SynthesisDefaults.synthesisConfig.voiceName.ifBlank { "zh-CN-XiaoshuangMultilingualNeural" }
        speakWithVoice(text, defaultVoiceName, playbackListener)
    }

    /**
     * 启动语音合成
     *
     * @param request    文本合成所需参数
     * @param listener 语音合成的监听事件
     */
    fun startSynthesis(request: SpeechRequest, listener: PlaybackListener?) {

        //1、停止当前播放
        stopPlayback(false)

        //2、检测配置是否变更，变更时重建引擎
        val effectiveConfig = SynthesisDefaults.synthesisConfig

        // A null snapshot counts as changed once a key is configured, so a skipped or failed setup
        // is retried; otherwise a rebuild happens when the configured values have since changed.
        val hasChanged = currentSettings?.let { it != effectiveConfig } ?: effectiveConfig.subscriptionKey.isNotBlank()
        // Example: a key is set and the region has changed since the last build, so the snapshot
        // differs and the engine is torn down and rebuilt with the new values.
        if (hasChanged) {
            Timber.tag("MicTTSAudioUtils").d(
                "检测到 TTS 配置变更（%s → %s），重新初始化引擎",
                currentSettings?.region, effectiveConfig.region
            )

            // The connection is closed first because it was created from the synthesizer; each
            // close has its own try, so one failure does not keep the other objects open.
            try {
                connection?.close()
            } catch (t: Throwable) {
                Timber.tag("MicTTSAudioUtils").w(t, "关闭 TTS 连接时发生异常")
            }
            connection = null

            try {
                synthesizer?.close()
            } catch (t: Throwable) {
                Timber.tag("MicTTSAudioUtils").w(t, "关闭 TTS 合成器时发生异常")
            }

            synthesizer = null
            try {
                speechConfig?.close()
            } catch (t: Throwable) {
                Timber.tag("MicTTSAudioUtils").w(t, "关闭 TTS 配置时发生异常")
            }
            speechConfig = null
            // Cleared so that if initEngine fails or finds a blank key, the next call sees a null
            // snapshot and tries the build again.
            currentSettings = null
            // Refreshed before initEngine, which reads it for setSpeechSynthesisVoiceName.
            voiceName = effectiveConfig.voiceName.ifBlank { "zh-CN-XiaoshuangMultilingualNeural" }
            initEngine()
        }

        // 记录当前播放内容，用于追踪
        currentText = request.text

        // 记录当前播放权属 Activity
        val activity = SessionState.currentActivity.get() as Activity?
        playingActivityClass = activity?.javaClass
        // The new player becomes currentTask before it is submitted; on the single-thread executor
        // it waits behind any player still running, which was already flagged stopped at the top
        // of this method.
        Timber.tag("MicTTSAudioUtils").d("记录当前播放权属 Activity: %s", playingActivityClass?.simpleName ?: "null")

        //3、创建语音播放器engine
        val player = SpeechPlayer(this,request)

        //4、设置当前播放的监听
        player.listener = listener

        //5、记录当前播放的音频数据
        currentTask = player

        //6、提交TTS播放
        executor.execute(player)
    }

    /**
     * 请求停止的 Activity 不是播放权属 Activity 时忽略停止请求，否则停止播放
     *
     * @param requestingActivity 请求停止播放的 Activity 实例
     */
    fun stopPlayIfOwner(requestingActivity: Activity?) {
        // 请求方为空、无播放权属或请求方即播放权属 Activity 时，正常停止
        if (requestingActivity == null || playingActivityClass == null || requestingActivity.javaClass == playingActivityClass) {
            // Playback stops and ownership is cleared when the requester is unknown, nothing owns
            // playback, or the classes match; the check compares classes, so any instance of the
            // owning Activity class can stop it.
            stopPlayback(true)
        } else {
            // 请求停止的 Activity 不是播放权属 Activity，忽略停止请求，保留音频持有者并保留权属
            Timber.tag("MicTTSAudioUtils").d(
                "忽略 stopPlay，Activity(%s) 无权停止由 %s 发起的音频",
                requestingActivity.javaClass.simpleName, playingActivityClass?.simpleName ?: "null"
            )
        }
    }

}
