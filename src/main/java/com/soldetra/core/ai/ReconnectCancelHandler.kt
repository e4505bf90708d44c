/*
 * Completion handler that clears the recognizer's pending reconnect job reference for any cause,
 * including normal completion.
 */
package com.soldetra.core.ai

/** 重连任务结束时清除 pendingJob 引用 */
internal class ReconnectCancelHandler(
        private val recognizer: MicrosoftRecognizer,
    ) : (Throwable?) -> Unit {

        override fun invoke(cause: Throwable?) {
            recognizer.pendingJob = null
        }
    }
