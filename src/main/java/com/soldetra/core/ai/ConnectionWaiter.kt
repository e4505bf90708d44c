/*
 * Answers whether the recognizer is connected, suspending on the shared deferred signal only while
 * the connected flag reads false.
 */
package com.soldetra.core.ai

import kotlinx.coroutines.CompletableDeferred

internal class ConnectionWaiter(
        private val recognizer: MicrosoftRecognizer,
        private val signal: CompletableDeferred<Boolean>,
    ) {

        /** 未连接时等待连接信号，已连接则直接返回 true */
        suspend fun run(): Boolean {
            if (!recognizer.connected.get()) {
                // Returns whatever the signal completes with, so this can still yield false.
                return signal.await()
            }
            return true
        }
    }
