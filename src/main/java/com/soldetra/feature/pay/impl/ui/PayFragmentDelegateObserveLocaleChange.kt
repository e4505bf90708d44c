/*
 * Ties locale-change collection to a lifecycle, so it runs only while the owner is at least
 * STARTED.
 */
package com.soldetra.feature.pay.impl.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlin.jvm.internal.Ref

internal suspend fun PayFragmentDelegate.observeLocaleChange(
    lifecycleOwner: LifecycleOwner,
    lastLocaleTimestamp: Ref.LongRef,
    onProfileRefresh: suspend () -> Unit,
) {
    // Starts collection on each start and cancels it on stop; one lastLocaleTimestamp is shared
    // across restarts.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectLocaleChanges(lastLocaleTimestamp, onProfileRefresh)
    }
}
