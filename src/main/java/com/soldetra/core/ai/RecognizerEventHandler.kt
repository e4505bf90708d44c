/*
 * Turns speech SDK callbacks into RecognizerMarker results and connection state on a shared
 * MicrosoftRecognizer. Each instance handles one event type chosen by kind, and onEvent casts args
 * to the matching SDK event type, so an instance registered with the wrong kind fails with
 * ClassCastException. Recognition events pass their text through filterText and hand an
 * OnRecognizing, RecognizedSuccess, RecognizedEmpty, RecognizedError or OnStartRecognizing to
 * dispatchResult. Connection events set connected and complete the connect wait. A disconnect runs
 * at most one reconnect coroutine at a time in recognitionScope and stops after five attempts, and
 * a successful connect resets that count.
 */
package com.soldetra.core.ai

import com.microsoft.cognitiveservices.speech.AutoDetectSourceLanguageResult
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.ConnectionEventArgs
import com.microsoft.cognitiveservices.speech.RecognitionEventArgs
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechRecognitionCanceledEventArgs
import com.microsoft.cognitiveservices.speech.SpeechRecognitionEventArgs
import com.microsoft.cognitiveservices.speech.util.EventHandler
import kotlin.math.min
import language.LanguageCandidatesProvider
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Shared speech SDK listener; [kind] selects which recognizer event it handles:
 * 0 disconnected, 1 recognizing, 2 recognized, 3 canceled, 4 speech start, otherwise connected.
 */
class RecognizerEventHandler<T>(
    val recognizer: MicrosoftRecognizer,
    val kind: Int
) : EventHandler<T> {
    override fun onEvent(sender: Any?, args: T) {
        when (kind) {
            0 -> {
                args as ConnectionEventArgs
                Timber.tag("MicrosoftRecognizer").d("连接已断开")
                recognizer.connected.set(false)
                recognizer.completeConnectWait(false)

                // Connection state and the connect wait are updated before this check, so waiters
                // learn of the disconnect even after retries run out.
                if (recognizer.retryCount >= 5) {
                    Timber.tag("MicrosoftRecognizer").e("达到最大重连次数，停止重连")
                    return
                }

                if (!recognizer.recognitionScope.isActive) {
                    Timber.tag("MicrosoftRecognizer").w("coroutineScope 不活跃，忽略重连请求")
                    return
                }

                // pendingJob is cleared when its coroutine completes, so a finished job does not
                // block a new reconnect.
                recognizer.pendingJob?.let { job ->
                    if (job.isActive) {
                        Timber.tag("MicrosoftRecognizer").d("已有重连任务在执行，忽略新的重连请求")
                        return
                    }
                }

                val nextRetry = min(recognizer.retryCount + 1, 5)
                recognizer.retryCount = nextRetry

                val job = recognizer.recognitionScope.launch {
                    recognizer.reconnect(nextRetry)
                }
                // The handler is registered before pendingJob is assigned on the next line.
                job.invokeOnCompletion {
                    recognizer.pendingJob = null
                }
                recognizer.pendingJob = job
            }

            1 -> {
                val event = args as SpeechRecognitionEventArgs
                val filtered = recognizer.filterText(event.result.text)
                Timber.tag("MicrosoftRecognizer").d(
                    "正在识别中: 文本=\"$filtered\", 原因=${event.result.reason}, " +
                        "偏移=${event.result.offset}, 持续=${event.result.duration}ms"
                )
                recognizer.dispatchResult(OnRecognizing(filtered))
            }

            2 -> {
                val event = args as SpeechRecognitionEventArgs
                val filtered = recognizer.filterText(event.result.text)
                Timber.tag("MicrosoftRecognizer").d(
                    "识别完成: 原因=${event.result.reason.name}, 文本=\"$filtered\""
                )
                if (event.result.reason == ResultReason.RecognizedSpeech) {
                    recognizer.lastResult = event.result.text
                    // runCatching keeps a failure in language parsing from stopping the success
                    // dispatch that follows.
                    runCatching {
                        val detected = AutoDetectSourceLanguageResult.fromResult(event.result)?.language
                        LanguageCandidatesProvider.normalizeLanguageTag(detected)
                            ?.let { language ->
                                recognizer.contextWords.add(language)
                                // Only the first detected language is kept in firstLanguage. Every
                                // detected language is still added to contextWords.
                                if (recognizer.firstLanguage == null) {
                                    recognizer.firstLanguage = language
                                    Timber.tag("MicrosoftRecognizer").d("记录首轮自动识别语种: $language")
                                } else {
                                    Timber.tag("MicrosoftRecognizer").d("自动识别语种: $language")
                                }
                            }
                    }.onFailure { throwable ->
                        Timber.tag("MicrosoftRecognizer").w(throwable, "解析自动检测语种失败")
                    }
                    recognizer.dispatchResult(RecognizedSuccess(filtered))
                } else {
                    recognizer.lastResult = ""
                    recognizer.dispatchResult(RecognizedEmpty())
                }
            }

            3 -> {
                val canceledEvent = args as SpeechRecognitionCanceledEventArgs
                Timber.tag("MicrosoftRecognizer").d("识别被取消: 原因=${canceledEvent.reason}")
                // Cancellations for any reason other than Error are only logged and dispatch
                // nothing.
                if (canceledEvent.reason == CancellationReason.Error) {
                    // The SDK's error details become the Throwable message, with a fixed fallback
                    // when they are null.
                    val error = Throwable(
                        canceledEvent.errorDetails ?: "speech recognizer canceled"
                    )
                    Timber.tag("MicrosoftRecognizer").e(
                        error,
                        "识别错误: 错误码=${canceledEvent.errorCode}, 详情=${canceledEvent.errorDetails}"
                    )
                    recognizer.dispatchResult(RecognizedError(error))
                }
            }

            4 -> {
                val event = args as RecognitionEventArgs
                Timber.tag("MicrosoftRecognizer").d(
                    "检测到语音开始: 偏移=${event.offset}, 会话ID=${event.sessionId}"
                )
                recognizer.dispatchResult(OnStartRecognizing())
            }

            else -> {
                args as ConnectionEventArgs
                Timber.tag("MicrosoftRecognizer").d("连接已建立")
                recognizer.connected.set(true)
                // Resetting the count gives each later disconnect a fresh budget of five reconnect
                // attempts.
                recognizer.retryCount = 0
                // Once connected, any reconnect coroutine still running is cancelled so it does
                // not start another connection.
                recognizer.pendingJob?.cancel()
                recognizer.completeConnectWait(true)
            }
        }
    }
}
