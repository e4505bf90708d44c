/*
 * Runs one voice turn at a time. Recording starts speech recognition, and final sentences from the
 * shared ASR flow pile up in pendingTexts. Releasing the button either rejects the turn, sends the
 * gathered text at once, or waits briefly for late sentences before sending. ChatState in
 * stateFlow moves to Recording, then to Sending or Error; startRecording must come before
 * stopRecording, which does nothing outside Recording. Each sent text goes out both as a
 * MessageSent event and through onSendChat, always with no voice URL.
 */
package com.soldetra.feature.home.impl.ui.voice

import android.annotation.SuppressLint
import com.soldetra.core.ai.RecognitionController
import com.soldetra.feature.home.impl.domain.model.ChatState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class VoiceInteractionManager(
    private val scope: CoroutineScope,
    private val onSendChat: (text: String, userVoiceUrl: String?) -> Unit
) {
    private var sessionJob: Job? = null
    private var recordJob: Job? = null
    private var timerJob: Job? = null
    @JvmField
    internal var stopJob: Job? = null
    private var recordStartMillis = 0L
    private var recordSeconds = 0

    private val minRecordMillis = 3000L
    private val maxRecordMillis = 60000L

    val stateFlow = MutableStateFlow<ChatState>(ChatState.Idle)
    val state = stateFlow.asStateFlow()

    /**
     * Room for 64 events plus dropping the oldest on overflow means tryEmit always succeeds, so
     * emitting from non-suspending code is fine.
     */
    private val _events = MutableSharedFlow<VoiceEvent>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )


    @JvmField
    internal val pendingTexts = mutableListOf<String>()

    init {
        // 全局 ASR 订阅：区分断句与会话结束
        sessionJob = scope.launch {
            RecognitionController.asrFlow.collect { chunk ->
                when (chunk) {
                    is AsrChunk.Intermediate -> {
                    }
                    is AsrChunk.SentenceFinal -> {
                        // 一句断句：略过空串，累计到暂存列表
                        val txt = chunk.text?.trim().orEmpty()
                        if (txt.isNotBlank()) {
                            pendingTexts.add(txt)
                        }
                    }
                    is AsrChunk.Error -> {
                        Timber.d("VoiceManager(ASR): error=${chunk.msg}")
                    }
                }
            }
        }
    }


    /**
     * Releasing the recognizer's stop signal asks the running session to end, and the job that
     * launched it is then cancelled too.
     */
    private fun stopRecognition() {
        val recognizer = RecognitionController.recognizer
        Timber.tag("MicrosoftRecognizer").d("请求停止识别")
        recognizer.stopSignal.release()

        recordJob?.cancel()
        recordJob = null
    }

    /** 开始录音 */
    @SuppressLint("MissingPermission")
    fun startRecording() {
        // Ends any session still running before the list is cleared, so its sentences cannot leak
        // into this turn.
        stopRecognition()
        pendingTexts.clear()
        stateFlow.value = ChatState.Recording

        recordStartMillis = System.currentTimeMillis()

        recordJob = scope.launch(Dispatchers.IO) {
            RecognitionController.start()
        }

        // 兜底时长
        timerJob = scope.launch {
            delay(maxRecordMillis)
            if (stateFlow.value is ChatState.Recording) stopRecording()
        }
    }

    /** 松手 */
    fun stopRecording() {
        // Both the release and the 60 s timer reach here; once state has left Recording, a second
        // call is a no-op.
        if (stateFlow.value !is ChatState.Recording) return

        timerJob?.cancel()
        timerJob = null

        val durationMillis = System.currentTimeMillis() - recordStartMillis
        // Whole seconds, truncated: 2,900 ms gives 2 and is rejected below, while 3,000 ms gives 3
        // and goes on.
        recordSeconds = (durationMillis / 1000).toInt()

        // 时长过短：不足 3s 视为无效
        if (durationMillis < minRecordMillis) {
            Timber.d("录音时长不足 3s，取消发送")
            pendingTexts.clear()
            stopRecognition()
            stateFlow.value = ChatState.Error(ChatState.ErrorType.RECORD_TOO_SHORT)
            _events.tryEmit(VoiceEvent.RecordTooShort)
            return
        }


        // Sentences already finalised are sent right away, without waiting for the session to end.
        if (pendingTexts.isNotEmpty()) {
            val fullText = pendingTexts.joinToString(separator = " ")
            pendingTexts.clear()
            stopRecognition()

            Timber.d("使用暂存 ASR 文本发送：$fullText")

            stateFlow.value = ChatState.Sending
            executeSendChat(fullText)
            return
        }


        val recognizer = RecognitionController.recognizer
        Timber.tag("MicrosoftRecognizer").d("请求停止识别")
        recognizer.stopSignal.release()
        stateFlow.value = ChatState.Sending


        stopJob?.cancel()
        stopJob = scope.launch {
            // Every outcome falls through to the same send step; only the logging differs.
            when (val stopEvent = RecognitionController.waitForSessionStop(timeoutMs = 3000L)) {
                is SessionStop.SessionStopped -> {
                }

                is SessionStop.Canceled -> {
                    Timber.w("VoiceManager: speech canceled after stopping, reason=${stopEvent.reason}, " +
                        "code=${stopEvent.errorCode}, details=${stopEvent.errorDetails}")
                }

                is SessionStop.Timeout -> {
                    Timber.w("VoiceManager: waiting for speech stop timed out after 3s")
                }
            }
            // Sentences that arrived while the session was ending are sent now; with none, the
            // turn ends as not recognized instead of staying in Sending.
            if (stateFlow.value is ChatState.Sending) {
                val fullText = pendingTexts.joinToString(separator = " ")
                pendingTexts.clear()
                if (fullText.isNotBlank()) {
                    executeSendChat(fullText)
                } else {
                    stateFlow.value = ChatState.Error(ChatState.ErrorType.RECOGNITION_FAILED)
                }
            }
        }
    }

    /** Drops the current turn: recording and recognition stop, nothing is sent, state is Idle. */
    fun cancel() {
        timerJob?.cancel()
        timerJob = null
        stopJob?.cancel()
        stopJob = null
        pendingTexts.clear()
        stopRecognition()
        stateFlow.value = ChatState.Idle
    }

    @JvmName("executeSendChat")
    internal fun executeSendChat(text: String) {
        _events.tryEmit(VoiceEvent.MessageSent(text))
        // The chat callback runs in its own coroutine, so the caller returns right after the event
        // is queued.
        scope.launch {
            onSendChat(text, null)
        }
    }
}
