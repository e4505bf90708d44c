/*
 * Runs purchase-success collection only while the owner is at least STARTED, restarting it after
 * each stop.
 */
package com.soldetra.feature.pay.impl.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun PayFragmentDelegate.observePurchaseSuccess(
    lifecycleOwner: LifecycleOwner,
    onProfileRefresh: suspend () -> Unit,
) {
    // Suspends until the owner is destroyed.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectPurchaseSuccess(onProfileRefresh)
    }
}
