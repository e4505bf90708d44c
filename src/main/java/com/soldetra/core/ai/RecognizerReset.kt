/*
 * Tears down a recognizer session while holding its init mutex, then builds fresh signals, scopes
 * and state so the next session starts in the first phase.
 */
package com.soldetra.core.ai

import java.util.concurrent.Semaphore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/** 释放资源并重置识别状态 */
internal class RecognizerReset(
    private val recognizer: MicrosoftRecognizer,
) {
    suspend fun run() {
        recognizer.initMutex.withLock {
            Timber.tag("MicrosoftRecognizer").d("资源释放，重置识别状态")
            recognizer.sessionActive.set(false)
            // Releasing the old semaphore before it is replaced wakes code still blocked on that
            // instance, because the replacement below starts with zero permits.
            recognizer.stopSignal.release()
            recognizer.recognitionScope.cancel()
            recognizer.callbackScope.cancel()
            recognizer.releaseRecognizer()
            recognizer.lastResult = ""
            recognizer.resultCollector = null
            recognizer.eventsAttached = false
            recognizer.stopSignal = Semaphore(0)
            // Cancelled scopes cannot start new coroutines, so both are recreated with fresh
            // supervisor jobs: IO for recognition work and Main for callbacks.
            recognizer.recognitionScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
            recognizer.callbackScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
            recognizer.phase = MicrosoftRecognizer.RecognitionPhase.FIRST
            recognizer.firstLanguage = null
            recognizer.contextWords.clear()
            Timber.tag("MicrosoftRecognizer").d("重置识别状态")
        }
    }
}
