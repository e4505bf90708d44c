/*
 * Retries the recognizer connection with a linear back-off, counting attempts in a shared int ref
 * and copying the count into retryCount.
 */
package com.soldetra.core.ai

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

/** 按递增间隔重连，最多尝试 5 次 */
internal class ReconnectLoop(
    private val attempt: Ref.IntRef,
    private val recognizer: MicrosoftRecognizer,
    ) {

        suspend fun run(scope: CoroutineScope) {
            var reconnected = false
            while (scope.isActive && attempt.element <= 5) {
                // The wait grows by one second per attempt: starting from 1, the waits are 1000,
                // 2000 and so on up to 5000 ms, 15 s in total.
                val delayMs = attempt.element * 1000L
                Timber.tag("MicrosoftRecognizer")
                    .d("连接丢失，${attempt.element} 次重连将在 ${delayMs}ms 后尝试")
                delay(delayMs)
                if (recognizer.ensureConnection(4000L)) {
                    reconnected = true
                    break
                }
                recognizer.retryCount = ++attempt.element
            }
            if (reconnected) {
                Timber.tag("MicrosoftRecognizer").d("重连成功")
                recognizer.retryCount = 0
            }
            // Above 5 only when attempt 5 also failed; a success has just reset the count to 0,
            // and an inactive scope ends the loop early without this error.
            if (recognizer.retryCount > 5) {
                Timber.tag("MicrosoftRecognizer").e("多次重连失败，建议检查网络/RSA 配置")
            }
        }
    }
