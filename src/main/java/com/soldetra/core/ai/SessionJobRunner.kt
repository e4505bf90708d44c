/*
 * Runs one recognition session for a suspended caller and always cleans up afterwards: ordinary
 * failures are dispatched as RecognizedError, cancellations are only logged, and the caller is
 * resumed with the last result.
 */
package com.soldetra.core.ai

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber

/**
     * 执行识别会话；结束后重置会话状态、恢复等待中的 continuation，
     * 首次识别结束后切换到二次识别阶段
     */
    internal class SessionJobRunner(
        private val recognizer: MicrosoftRecognizer,
        private val continuation: CancellableContinuation<String>,
    ) {

        suspend fun run() {
            try {
                recognizer.innerStartRecognized()
            } catch (e: Throwable) {
                if (e is CancellationException) {
                    Timber.tag("MicrosoftRecognizer").d("识别协程被取消: ${e.message}")
                } else {
                    Timber.tag("MicrosoftRecognizer").e(e, "识别流程异常")
                    recognizer.dispatchResult(RecognizedError(e))
                }
            } finally {
                recognizer.sessionActive.set(false)
                recognizer.resultCollector = null
                // A continuation that is already cancelled or resumed is not resumed again.
                if (continuation.isActive) {
                    continuation.resume(recognizer.lastResult)
                }
                // Moves FIRST to SECOND after any outcome, whether success, failure or
                // cancellation; a session already in SECOND stays there until a reset.
                if (recognizer.phase == MicrosoftRecognizer.RecognitionPhase.FIRST) {
                    recognizer.phase = MicrosoftRecognizer.RecognitionPhase.SECOND
                    Timber.tag("MicrosoftRecognizer").d("首次识别已尝试，切换至二次识别阶段")
                }
            }
        }
    }
