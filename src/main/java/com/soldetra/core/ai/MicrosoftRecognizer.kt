/*
 * Wraps the speech SDK's continuous recognition behind one suspend call, keeping one recognizer
 * alive and rebuilding it only when its candidate language list or its ASR settings change.
 * startRecognized builds candidates for the current phase and calls initForLanguages under
 * initMutex, which reuses, reconnects or recreates the recognizer and then waits for a connection.
 * It then launches a session job on recognitionScope that keeps the caller suspended until that
 * job resumes it. A connection wait is shared through connectJob, a CompletableDeferred that is
 * swapped under connectionMutex and finished either by ensureConnection's failure paths or by
 * completeConnectWait. SDK callbacks write lastResult, post RecognizerMarker values to
 * resultCollector on callbackScope and publish session ends on sessionStops, while a running
 * session holds in innerStartRecognized until it takes a stopSignal permit or is cancelled.
 */
package com.soldetra.core.ai

import app.speech.config.AsrConfig
import app.speech.config.SpeechDefaults
import language.LanguageCandidatesProvider
import language.LanguageContext
import appcontext.AppContextHolder
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.microsoft.cognitiveservices.speech.AutoDetectSourceLanguageConfig
import com.microsoft.cognitiveservices.speech.CancellationErrorCode
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.Connection
import com.microsoft.cognitiveservices.speech.ConnectionEventArgs
import com.microsoft.cognitiveservices.speech.PropertyId
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechRecognitionCanceledEventArgs
import com.microsoft.cognitiveservices.speech.SpeechRecognitionEventArgs
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import java.io.File
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import com.soldetra.feature.home.impl.ui.voice.SessionStop
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * lang is the UI language tag. It ranks first among the first-phase candidates and fifth among the
 * second-phase ones.
 */
class MicrosoftRecognizer(
    private val lang: String,
) {
    /**
     * Maps tags into candidate lists and supplies the default candidates and the maxCandidates cap
     * used by buildLanguageCandidates.
     */
    private val languageResolver = LanguageCandidatesProvider()
    /**
     * Serialises initForLanguages, so two starts cannot release and rebuild the recognizer at the
     * same time.
     */
    internal val initMutex = Mutex()
    /**
     * Guards the swap of connectJob and the lazy creation of connection in ensureConnection, and
     * the clearing of connectJob in waitForConnection.
     */
    private val connectionMutex = Mutex()

    // Recognizer state
    internal var speechRecognizer: SpeechRecognizer? = null
    /**
     * Survives between sessions and is reused until releaseRecognizer closes it or the ASR
     * settings change.
     */
    private var speechConfig: SpeechConfig? = null
    /**
     * A fresh default-microphone input is made for each recognizer, and the previous one is closed
     * first.
     */
    private var audioConfig: AudioConfig? = null
    /**
     * Holds the settings speechConfig was built from, so initForLanguages can detect a change and
     * rebuild.
     */
    private var asrConfig: AsrConfig? = null
    /**
     * Created lazily from the current recognizer and dropped on release, because it is bound to
     * that recognizer.
     */
    private var connection: Connection? = null
    /**
     * Set true by interim recognizing events and cleared whenever the recognizer is recreated or
     * released. ensureConnection returns at once while it is true.
     */
    internal val connected = AtomicBoolean(false)
    /**
     * The deferred that the current connection attempt waits on. Replacing or cancelling it makes
     * the earlier waiter's await throw a cancellation.
     */
    private var connectJob: CompletableDeferred<Boolean>? = null
    /**
     * Both flags stop listeners being registered twice. They are reset with each new recognizer or
     * connection, because listeners belong to the old objects.
     */
    internal var eventsAttached: Boolean = false
    private var listenersAttached = false
    /**
     * The sanitized list the live recognizer was built for. The comparison is list equality, so
     * the same tags in another order, such as [zh-CN, en-US] against [en-US, zh-CN], count as a
     * change and force a rebuild.
     */
    private var languages: List<String> = emptyList()
    /**
     * Reset to 0 by every initForLanguages call and by every release.
     */
    internal var retryCount = 0

    // Session state
    @Volatile
    internal var recognitionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Volatile
    internal var callbackScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * At most one session may run. startRecognized claims it with compareAndSet.
     */
    internal val sessionActive = AtomicBoolean(false)
    internal var resultCollector: FlowCollector<RecognizerMarker>? = null
    internal var pendingJob: Job? = null

    /**
     * Each permit asks the running session to stop. initForLanguages replaces it with a new
     * zero-permit semaphore, so permits released on an earlier instance never carry over.
     */
    internal var stopSignal = Semaphore(0)
    /**
     * The last processed non-blank final text. It is cleared when a session starts and returned to
     * a start request that was turned away.
     */
    internal var lastResult = ""
    /**
     * Chooses the candidate order in buildLanguageCandidates and starts at FIRST.
     */
    internal var phase = RecognitionPhase.FIRST
    /**
     * Passed into LanguageContext in both phases. In SECOND it is also added as a candidate right
     * after en-US.
     */
    internal var firstLanguage: String? = null
    /**
     * An insertion-ordered set that is passed to LanguageContext as dynamicSupportedLanguages.
     */
    internal val contextWords = linkedSetOf<String>()
    /** How each session ended (stopped or canceled); the last one is replayed to a late waiter. */
    internal val sessionStops = MutableSharedFlow<SessionStop>(replay = 1, extraBufferCapacity = 8)

    /**
     * Returns true only once a recognizer built for the sanitized list is connected. There are
     * three paths: reuse it if it is still connected, reconnect it within 5000 ms if the list is
     * unchanged, or else release it and build a new one.
     */
    private suspend fun initForLanguages(newLanguages: List<String>): Boolean {
        return initMutex.withLock {
            Timber.tag("MicrosoftRecognizer").d("初始化/更新识别器，目标语种集合=$newLanguages")

            retryCount = 0

            // Scopes that were cancelled, for example by a reset, cannot launch again, so they are
            // replaced before any session needs them.
            if (!recognitionScope.isActive) {
                recognitionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            }
            if (!callbackScope.isActive) {
                callbackScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            }
            stopSignal = Semaphore(0)
            // Drops blank and duplicate tags and falls back to en-US, so ["", "zh-CN", "zh-CN",
            // "en-US"] becomes ["zh-CN", "en-US"] and [" "] becomes ["en-US"].
            val sanitized = newLanguages.filter { it.isNotBlank() }.distinct().ifEmpty { listOf("en-US") }
            val currentAsrConfig = SpeechDefaults.azureConfig
            // A change in the ASR settings releases everything. That also clears speechConfig, so
            // the build branch below reads the new settings.
            if (speechConfig != null && asrConfig != null && asrConfig != currentAsrConfig) {
                Timber.tag("MicrosoftRecognizer").d(
                    "检测到 ASR 配置变更（%s → %s），释放现有识别器以使用新配置",
                    asrConfig?.region, currentAsrConfig.region
                )
                releaseRecognizer()
            }
            // Reuse needs both configs to exist and the language list to be equal in the same
            // order.
            val languageFingerprintMatch = speechConfig != null && speechRecognizer != null && languages == sanitized
            if (languageFingerprintMatch) {
                if (connected.get()) {
                    Timber.tag("MicrosoftRecognizer").d("识别器语种配置未变化且连接正常，复用现有识别器")
                    return@withLock true
                }
                Timber.tag("MicrosoftRecognizer").d("识别器语种配置未变化但连接已断开，尝试重新连接")
                if (ensureConnection(5000L)) {
                    return@withLock true
                }
                Timber.tag("MicrosoftRecognizer").w("重连失败，将重新创建识别器")
                // After a failed reconnect both objects are null again, so the check below is
                // skipped and a new recognizer is built.
                releaseRecognizer()
            }
            // Reached with a live recognizer only when the language list differs.
            if (speechConfig != null && speechRecognizer != null) {
                Timber.tag("MicrosoftRecognizer").w("检测到语种需要更新，释放现有识别器")
                releaseRecognizer()
            }

            // Any exception thrown while building or connecting releases everything and yields
            // false, so the next call starts from a clean state.
            return@withLock try {
                // speechConfig is rebuilt only when it is missing, which is the case after any
                // release.
                if (speechConfig == null) {
                    val asrConfig = SpeechDefaults.azureConfig
                    val key = asrConfig.subscriptionKey
                    // A blank key stops initialisation before any SDK object is created.
                    if (key.isBlank()) {
                        Timber.tag("MicrosoftRecognizer").w("ASR subscriptionKey 为空，无法初始化")
                        return@withLock false
                    }
                    Timber.tag("MicrosoftRecognizer").d(
                        "ASR 初始化 → 配置来源: %s, region: %s, key前6位: %s",
                        SpeechDefaults.source, asrConfig.region, key.take(6)
                    )
                    speechConfig = SpeechConfig.fromSubscription(key, asrConfig.region)
                    this@MicrosoftRecognizer.asrConfig = asrConfig
                    // 在这里设置语音合成输出格式为24kHz 16位单声道PCM
                    speechConfig?.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw24Khz16BitMonoPcm)
                    Timber.tag("MicrosoftRecognizer").d("设置语音合成输出格式：24kHz 16位单声道PCM")
                    // The SDK log file goes into the app's external files directory. A missing
                    // context or directory only skips this step.
                    val externalFilesDir = AppContextHolder.context?.getExternalFilesDir(null)
                    if (externalFilesDir != null) {
                        val logFile = File(externalFilesDir, "logfile.txt")
                        speechConfig?.setProperty(PropertyId.Speech_LogFilename, logFile.absolutePath)
                        Timber.tag("MicrosoftRecognizer").d("设置日志文件路径: ${logFile.absolutePath}")
                    } else {
                        Timber.tag("MicrosoftRecognizer").w("无法获取外部文件目录，跳过日志文件配置")
                    }
                }
                // The new recognizer has no listeners and is not connected, so the flags are reset
                // before the listeners are attached.
                speechRecognizer = createRecognizer(sanitized)
                eventsAttached = false
                listenersAttached = false
                connected.set(false)
                languages = sanitized
                // Listeners are attached before connecting, so events raised while the connection
                // opens are not lost.
                attachRecognizerListeners()
                val ok = ensureConnection(5000L)
                // A failed connection releases the new recognizer so it cannot be reused
                // half-ready.
                if (!ok) {
                    Timber.tag("MicrosoftRecognizer").e("初始化失败：未能在 5000ms 内建立连接")
                    releaseRecognizer()
                } else {
                    Timber.tag("MicrosoftRecognizer").d("初始化完成并已建立连接，语种集合=$sanitized")
                }
                ok
            } catch (ex: Exception) {
                Timber.tag("MicrosoftRecognizer").e("初始化失败：" + ex.message)
                Timber.tag("MicrosoftRecognizer").e(ex)
                releaseRecognizer()
                false
            }
        }
    }
    /**
     * Registers the connect and disconnect handlers once per connection. releaseRecognizer clears
     * the flag together with the connection.
     */
    private fun attachConnectionListeners(conn: Connection) {
        if (listenersAttached) return
        listenersAttached = true
        conn.connected.addEventListener(RecognizerEventHandler<ConnectionEventArgs>(this, 5))
        // A disconnect also starts the reconnect loop (at most five attempts).
        conn.disconnected.addEventListener(RecognizerEventHandler<ConnectionEventArgs>(this, 0))
    }

    /**
     * Registers every recognizer callback once per recognizer instance. Returns early when no
     * recognizer exists.
     */
    private fun attachRecognizerListeners() {
        val recognizer = speechRecognizer ?: return
        if (eventsAttached) {
            Timber.tag("MicrosoftRecognizer").d("识别事件监听已附加，跳过")
            return
        }
        eventsAttached = true

        // Any interim result shows the service is reachable, so it marks the recognizer connected.
        recognizer.recognizing.addEventListener { _, _ ->
             connected.set(true)
        }
        // Only non-blank raw text updates lastResult and is emitted. Emission happens on
        // callbackScope (Main), not on the SDK callback thread, to the session's collector even
        // when the session has ended by then.
        recognizer.recognized.addEventListener { _, event: SpeechRecognitionEventArgs ->
            val rawText = event.result.text
            Timber.tag("MicrosoftRecognizer").d("recognized 事件触发，rawText=\"$rawText\"")
            // The text is filtered before it is stored, so lastResult and the emitted result
            // always hold the filtered form.
            val processedText = filterText(rawText)
            if (!rawText.isNullOrBlank()) {
                lastResult = processedText
                dispatchResult(RecognizedFinal(processedText))
            }
        }
        // Records the detected language that the second phase puts first.
        recognizer.recognized.addEventListener(RecognizerEventHandler<SpeechRecognitionEventArgs>(this, 2))
        // Every cancellation publishes a Canceled stop and sends RecognizedError(null) to the
        // collector, whatever the reason, EndOfStream included. The branches below only log.
        recognizer.canceled.addEventListener { _, event: SpeechRecognitionCanceledEventArgs ->
            val reason = event.reason
            val errorCode = event.errorCode
            val errorDetails = event.errorDetails

            Timber.tag("MicrosoftRecognizer").w(
                "识别被取消: reason=$reason, errorCode=$errorCode, errorDetails=$errorDetails"
            )
            // reason and errorCode are read with null-safe names, so a missing reason or code is
            // sent as null.
            sessionStops.tryEmit(SessionStop.Canceled(reason?.name, errorCode?.name, errorDetails))
            callbackScope.launch {
                resultCollector?.emit(RecognizedError(null))
            }

            when (reason) {
                CancellationReason.Error -> {
                    Timber.tag("MicrosoftRecognizer").w("识别错误，检查详情: errorCode=$errorCode")
                    // 可以根据不同的错误码进行不同的处理
                    when (errorCode) {
                        CancellationErrorCode.ConnectionFailure -> {
                            Timber.tag("MicrosoftRecognizer").w("连接失败，可能需要重新初始化服务")
                        }
                        CancellationErrorCode.ServiceTimeout -> {
                            Timber.tag("MicrosoftRecognizer").w("服务超时，可能需要等待后重试")
                        }
                        CancellationErrorCode.AuthenticationFailure -> {
                            Timber.tag("MicrosoftRecognizer").w("认证失败，检查订阅密钥和区域配置")
                        }
                        CancellationErrorCode.Forbidden -> {
                            Timber.tag("MicrosoftRecognizer").w("访问被禁止，检查订阅配额或区域权限")
                        }
                        else -> {
                            Timber.tag("MicrosoftRecognizer").w("其他错误类型: $errorCode")
                        }
                    }
                }
                CancellationReason.EndOfStream -> {
                    Timber.tag("MicrosoftRecognizer").d("识别会话正常结束")
                }
                else -> {}
            }
        }
        // A normal session end is published without a payload. Because of the replay buffer, a
        // waiter that subscribes late still sees it.
        recognizer.sessionStopped.addEventListener { _, _ ->
            sessionStops.tryEmit(SessionStop.SessionStopped)
         }
        recognizer.speechStartDetected.addEventListener { _, eventArgs->
            Timber.tag("MicrosoftRecognizer").d("语音开始 eventArgs"+eventArgs.toString())
        }
        recognizer.speechEndDetected.addEventListener { _, _ ->
             // 语音结束检测 - 无需特殊处理
        }
    }

    /**
     * Adds mapped tags in priority order to an insertion-ordered set, so repeats keep their first
     * position. It then fills up from the defaults and cuts the set to maxCandidates. With a cap
     * of 3 and [ui, system, learning, en-US] already present, no default is added and take(3)
     * drops en-US.
     */
    private fun buildLanguageCandidates(phase: RecognitionPhase): List<String> {
        return when (phase) {
            RecognitionPhase.FIRST -> {
                val userInfo = AccountHelper.userInfo
                val userLanguage = userInfo?.language
                val context = LanguageContext(
                    uiLanguageTag = lang,
                    userLanguage = userLanguage,
                    primaryDetectedLanguage = firstLanguage,
                    dynamicSupportedLanguages = contextWords
                )
                val systemLocale = languageResolver.resolver.resolveSystemLanguage()
                val candidates = linkedSetOf<String>()
                // 添加界面语言（最高优先级）
                languageResolver.addMappedLanguage(candidates, lang, context)
                // 添加系统语言
                languageResolver.addMappedLanguage(candidates, systemLocale, context)
                // 添加用户学习语言
                languageResolver.addMappedLanguage(candidates, userLanguage?.learning, context)
                // 添加用户母语
                languageResolver.addMappedLanguage(candidates, userLanguage?.motherTongue, context)
                // 添加英文作为备选
                candidates.add("en-US")
                // 添加默认候选语言
                val defaults = languageResolver.defaultCandidates
                for (candidate in defaults) {
                    // The break only stops the defaults from being added. The take below trims
                    // lists whose mapped entries alone already pass the cap.
                    if (candidates.size >= languageResolver.maxCandidates) break
                    candidates.add(candidate)
                }
                // 确保不超过最大候选数量
                val result = candidates.take(languageResolver.maxCandidates)
                Timber.tag("MicrosoftRecognizer").d(
                    "首轮语种集合构建完成：界面语言=%s，系统语言=%s，用户语言=%s，结果=%s",
                    lang, systemLocale, userLanguage, result
                )
                result
            }
            // The second phase moves the learning language and the mother tongue ahead of en-US
            // and puts the first-phase detection after them. The UI and system languages drop to
            // the end.
            RecognitionPhase.SECOND -> {
                val userInfo = AccountHelper.userInfo
                val userLanguage = userInfo?.language
                val context = LanguageContext(
                    uiLanguageTag = lang,
                    userLanguage = userLanguage,
                    primaryDetectedLanguage = firstLanguage,
                    dynamicSupportedLanguages = contextWords
                )
                val systemLocale = languageResolver.resolver.resolveSystemLanguage()
                val candidates = linkedSetOf<String>()
                // 第二轮：优先使用用户学习语言
                languageResolver.addMappedLanguage(candidates, userLanguage?.learning, context)
                languageResolver.addMappedLanguage(candidates, userLanguage?.motherTongue, context)
                // 添加英文作为备选
                candidates.add("en-US")
                // 添加第一次识别到的语言
                languageResolver.addMappedLanguage(candidates, firstLanguage, context)
                // 添加界面语言
                languageResolver.addMappedLanguage(candidates, lang, context)
                // 添加系统语言
                languageResolver.addMappedLanguage(candidates, systemLocale, context)

                // 添加默认候选语言
                val defaults = languageResolver.defaultCandidates
                for (candidate in defaults) {
                    if (candidates.size >= languageResolver.maxCandidates) break
                    candidates.add(candidate)
                }
                // Truncates just as the first phase does, so a long preferred list can push out
                // the later sources.
                val result = candidates.take(languageResolver.maxCandidates)
                Timber.tag("MicrosoftRecognizer").d(
                    "二次语种集合构建完成：首轮语种=%s，系统语言=%s，用户语言=%s，结果=%s",
                    firstLanguage, systemLocale, userLanguage, result
                )
                result
            }
        }
    }

    /**
     * Throws when speechConfig is missing. One tag makes a recognizer for a single fixed language,
     * and two or more make one that detects the source language among them.
     */
    private fun createRecognizer(languageCodes: List<String>): SpeechRecognizer {
        val config = speechConfig ?: throw IllegalStateException("speechConfig 未初始化")

        val microphoneInput = AudioConfig.fromDefaultMicrophoneInput()
        // The previous microphone input is closed before it is replaced, so only one microphone
        // input is held at a time.
        audioConfig?.close()
        audioConfig = microphoneInput
        return if (languageCodes.size <= 1) {
            // An empty list falls back to en-US, even though initForLanguages never passes one.
            val lang = languageCodes.firstOrNull() ?: "en-US"
            // 如果是英文，设置端点ID
            if (lang == "en-US") {
                config.setEndpointId("https://southeastasia.api.cognitive.microsoft.com/")
            }
            config.setSpeechRecognitionLanguage(lang)
            SpeechRecognizer(config, microphoneInput)
        } else {
            val autoDetect = AutoDetectSourceLanguageConfig.fromLanguages(languageCodes)
            SpeechRecognizer(config, autoDetect, microphoneInput)
        }
    }

    /**
     * Cancels the pending waits, then closes the connection, recognizer, audio input and speech
     * config in that order. Each close has its own catch, so one failing close does not leave the
     * rest open. Clearing the configs, the flags and languages makes the next init build from
     * scratch.
     */
    internal fun releaseRecognizer() {
        pendingJob?.cancel()
        pendingJob = null
        connectJob?.cancel()
        connectJob = null
        listenersAttached = false
        connected.set(false)
        retryCount = 0
        try {
            connection?.closeConnection()
        } catch (ex: Throwable) {
            Timber.tag("MicrosoftRecognizer").w(ex, "关闭连接时发生异常")
        }
        connection = null
        try {
            speechRecognizer?.close()
        } catch (ex: Throwable) {
            Timber.tag("MicrosoftRecognizer").w(ex, "关闭语音识别器时发生异常")
        }
        speechRecognizer = null
        try {
            audioConfig?.close()
        } catch (ex: Throwable) {
            Timber.tag("MicrosoftRecognizer").w(ex, "关闭音频配置时发生异常")
        }
        audioConfig = null
        try {
            speechConfig?.close()
        } catch (ex: Throwable) {
            Timber.tag("MicrosoftRecognizer").w(ex, "关闭语音配置时发生异常")
        }
        speechConfig = null
        asrConfig = null
        eventsAttached = false
        languages = emptyList()
    }

    /**
     * Returns false when the wait times out or when the deferred failed, for example after
     * openConnection threw. Coroutine cancellation is rethrown instead.
     */
    private suspend fun waitForConnection(
        deferred: CompletableDeferred<Boolean>,
        timeoutMs: Long,
    ): Boolean {
        var success = false
        try {
            success = withTimeout(timeoutMs) { deferred.await() }
        } catch (ex: TimeoutCancellationException) {
            Timber.tag("MicrosoftRecognizer").w("等待连接超时 ${timeoutMs}ms")
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            Timber.tag("MicrosoftRecognizer").e(ex, "等待连接失败")
        } finally {
            // Clears connectJob only if it still holds this deferred, so a newer attempt's
            // deferred is left alone.
            connectionMutex.withLock {
                if (connectJob === deferred) {
                    connectJob = null
                }
            }
        }
        return success
    }

    /**
     * Does nothing when no attempt is pending or the pending one has already finished, so late or
     * repeated connection events are harmless.
     */
    internal fun completeConnectWait(success: Boolean) {
        val deferred = connectJob ?: return
        if (!deferred.isCompleted && !deferred.isCancelled) {
            deferred.complete(success)
        }
    }

    /**
     * Checks connected before and again under the mutex, so callers that race find an established
     * connection rather than opening another.
     */
    internal suspend fun ensureConnection(timeoutMs: Long): Boolean {
        if (connected.get()) return true
        val recognizer = speechRecognizer ?: run {
            Timber.tag("MicrosoftRecognizer").w("speechRecognizer 未初始化，无法建立连接")
            return false
        }

        val deferred =CompletableDeferred<Boolean>()
        connectionMutex.withLock {
            if (connected.get()) {
                deferred.complete(true)
            } else {
                // Gives up if the recognizer was swapped or released between the first read and
                // taking the lock.
                if (speechRecognizer !== recognizer) {
                    Timber.tag("MicrosoftRecognizer").w("speechRecognizer 已被替换或释放，放弃本次连接")
                    return false
                }
                // Only the newest attempt is honoured, so an older waiter is cancelled rather than
                // left hanging.
                connectJob?.cancel()
                connectJob = deferred
                val conn = try {
                    connection ?: Connection.fromRecognizer(recognizer).also { created ->
                        connection = created
                        attachConnectionListeners(created)
                    }
                } catch (ex: Exception) {
                    Timber.tag("MicrosoftRecognizer").e(ex, "Connection.fromRecognizer 失败，recognizer 可能已失效")
                    completeConnectWait(false)
                    if (!deferred.isCompleted) deferred.complete(false)
                    return false
                }
                try {
                    // The true argument opens the connection for continuous recognition, the mode
                    // innerStartRecognized uses.
                    conn.openConnection(true)
                } catch (ex: Throwable) {
                    Timber.tag("MicrosoftRecognizer").e(ex, "打开连接失败")
                    completeConnectWait(false)
                    // A failure to open completes the deferred exceptionally, which
                    // waitForConnection logs and turns into false.
                    if (!deferred.isCompleted) deferred.completeExceptionally(ex)
                }
            }
        }
        // Waits outside the lock, so other callers are not blocked for the whole timeout.
        return waitForConnection(deferred, timeoutMs)
    }

    /**
     * Returns the session's final text from the session job, an empty string when initialisation
     * fails, or lastResult when a session is already running. The early check avoids rebuilding
     * the recognizer under a live session, and the compareAndSet below settles any race that is
     * left.
     */
    suspend fun startRecognized(watcher: FlowCollector<RecognizerMarker>): String {
        // 构建语言候选列表
        val start = buildLanguageCandidates(phase)
        Timber.tag("MicrosoftRecognizer").d("开始识别流程，阶段=$phase，候选语种=$start")
        if (sessionActive.get()) {
            Timber.tag("MicrosoftRecognizer").w("已有识别会话在进行，拒绝新的开始请求")
            return lastResult
        }
        // 初始化识别器
        if (!initForLanguages(start)) {
            Timber.tag("MicrosoftRecognizer").e("初始化识别器失败，无法开始识别")
            return ""
        }
        // 等待识别会话完成
        return suspendCancellableCoroutine { continuation ->
            if (speechRecognizer == null) {
                Timber.tag("MicrosoftRecognizer").e("speechRecognizer为空，无法开始识别")
                continuation.resume("")
                return@suspendCancellableCoroutine
            }

            if (!sessionActive.compareAndSet(false, true)) {
                Timber.tag("MicrosoftRecognizer").w("已有识别会话在进行，拒绝新的开始请求")
                continuation.resume(lastResult)
                return@suspendCancellableCoroutine
            }
            resultCollector = watcher
            lastResult = ""
            val sessionJob = recognitionScope.launch(start = CoroutineStart.ATOMIC) {
                // Resumes exactly once and moves the first phase on to the second. Started atomically,
                // so a session cancelled before it runs still clears sessionActive.
                SessionJobRunner(this@MicrosoftRecognizer, continuation).run()
            }
            // Cancelling the caller releases the stop signal and cancels the session job.
            continuation.invokeOnCancellation(SessionCancelHandler(this@MicrosoftRecognizer, sessionJob))
        }
    }

    /**
     * Runs one continuous recognition on the current recognizer. A missing recognizer, a failed
     * 4000 ms connection or a start that does not finish within 10 s each send RecognizedError to
     * the collector and return.
     */
    internal suspend fun innerStartRecognized() {
        val recognizer = speechRecognizer ?: run {
            Timber.tag("MicrosoftRecognizer").w("speechRecognizer 已释放，忽略识别请求")
            dispatchResult(RecognizedError(null))
            return
        }
        // 清除上一轮残留的停止信号
        var residual = 0
        // Drains stale permits before connecting, so acquire() below waits for a stop that is
        // requested during this session, connecting included.
        while (stopSignal.tryAcquire()) {
            residual++
        }
        if (residual > 0) {
            Timber.tag("MicrosoftRecognizer").w("信号量状态异常：清除了 $residual 个意外的许可")
        }
        val connected = ensureConnection(4000)
        if (!connected) {
            Timber.tag("MicrosoftRecognizer").w("连接尚未就绪，跳过本次识别")
            dispatchResult(RecognizedError(null))
            return
        }
        Timber.tag("MicrosoftRecognizer").d("开始连续识别")
        try {
            // Blocks this IO thread for up to 10 s while waiting for the SDK future.
            val startFuture = recognizer.startContinuousRecognitionAsync()
            try {
                startFuture?.get(10000, TimeUnit.MILLISECONDS)
            } catch (e: TimeoutException) {
                Timber.tag("MicrosoftRecognizer").e("启动识别超时 10000ms，可能网络不可用")
                dispatchResult(RecognizedError(e))
                return
            }
            Timber.tag("MicrosoftRecognizer").d("等待停止信号")
            // A cancelled session stops waiting too: its stop may have come before the drain above.
            while (!stopSignal.tryAcquire(100, TimeUnit.MILLISECONDS)) {
                if (!currentCoroutineContext().isActive) break
            }
            Timber.tag("MicrosoftRecognizer").d("收到停止信号，准备停止识别")
        } catch (ex: Exception) {
            Timber.tag("MicrosoftRecognizer").e(ex, "连续识别过程出现异常")
            throw ex
        } finally {
            // Stop failures are only logged, so they never hide the exception that ended the try
            // block.
            try {
                val stopFuture = recognizer.stopContinuousRecognitionAsync()
                try {
                    stopFuture?.get(5000, TimeUnit.MILLISECONDS)
                    Timber.tag("MicrosoftRecognizer").d("连续识别已停止")
                } catch (e: TimeoutException) {
                    Timber.tag("MicrosoftRecognizer").w("停止识别超时 5000ms")
                }
            } catch (e: Exception) {
                Timber.tag("MicrosoftRecognizer").e(e, "停止连续识别时发生异常")
            }
        }
    }

    /**
     * Takes the collector when called and emits on callbackScope. It does nothing when no
     * collector has been set.
     */
    internal fun dispatchResult(event: RecognizerMarker) {
        resultCollector?.let { collector ->
            callbackScope.launch {
                collector.emit(event)
            }
        }
    }

    /**
     * Replaces the ideographic full stop with an ASCII period, so "你好。" becomes "你好.". Text
     * without one is returned unchanged.
     */
    internal fun filterText(text: String): String {
        val filtered = text.replace("。", ".")
        if (text != filtered) {
            Timber.tag("MicrosoftRecognizer").d("文本过滤: \"$text\" -> \"$filtered\"")
        }
        return filtered
    }

    /** Retries the connection with growing waits, starting from the given attempt. */
    internal suspend fun reconnect(attempt: Int) = coroutineScope {
        // The attempt number goes into a mutable Int box that the loop can update as it retries.
        ReconnectLoop(Ref.IntRef().apply { element = attempt }, this@MicrosoftRecognizer).run(this)
    }

    /** Releases the recognizer and resets all recognition state. */
    suspend fun onDestroy() = RecognizerReset(this).run()

    /**
     * Sessions start in FIRST, and the existing comment on the session job says the run moves the
     * first phase on to the second.
     */
    enum class RecognitionPhase { FIRST, SECOND }
}
