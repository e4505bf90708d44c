/*
 * Cancellation callback that wakes whatever waits on the recognizer's stop semaphore and then
 * cancels the session job, ignoring the cause it receives.
 */
package com.soldetra.core.ai

import kotlinx.coroutines.Job
import timber.log.Timber

/**
 * 会话取消处理器：释放停止信号并取消会话任务
 */
internal class SessionCancelHandler(
        private val recognizer: MicrosoftRecognizer,
        private val sessionJob: Job,
    ) : (Throwable?) -> Unit {

        /**
         * 识别会话被取消时的处理
         */
        override fun invoke(cause: Throwable?) {
            Timber.tag("MicrosoftRecognizer").d("识别会话被取消，释放停止信号")
            Timber.tag("MicrosoftRecognizer").d("请求停止识别")
            recognizer.stopSignal.release()
            sessionJob.cancel(null)
        }
    }
