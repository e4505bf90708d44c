/*
 * Runs the given block directly on the calling coroutine, inside a suspend context.
 */
package com.soldetra.core.common.locale

internal suspend fun runDelegateBlock(block: () -> Unit) {
      block()
    }
