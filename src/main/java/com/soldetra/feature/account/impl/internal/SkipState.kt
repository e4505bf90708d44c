/*
 * Records the wall-clock time of the last sign-in timeout. Only the AUTHORIZED layer stamps it,
 * and clear resets it to 0 after a success.
 */
package com.soldetra.feature.account.impl.internal

import timber.log.Timber

// ─────────────────────────────────────────────────────────────────────────────
// 状态管理类
// ─────────────────────────────────────────────────────────────────────────────

internal class SkipState {
    var lastTimeout: Long = 0L

    fun recordTimeout(layer: GoogleAuthManagerImpl.Layer) {
        val currentTime = System.currentTimeMillis()
        // Other layers are only logged and leave lastTimeout unchanged.
        if (layer == GoogleAuthManagerImpl.Layer.AUTHORIZED) {
            lastTimeout = currentTime
        }
        Timber.d("GoogleAuth SkipState: recorded timeout for $layer")
    }

    fun clear() {
        lastTimeout = 0L
        Timber.d("GoogleAuth SkipState: cleared on success")
    }
}
