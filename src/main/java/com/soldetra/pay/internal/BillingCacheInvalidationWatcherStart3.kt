/*
 * Feeds account-switch events from the watcher's bus into a CacheInvalidationCollector tagged 2,
 * so the collector can tell this source from the other four.
 */
package com.soldetra.pay.internal

import com.soldetra.core.communication.event.AccountSwitchEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import kotlinx.coroutines.CoroutineScope

/**
 * Collects [AccountSwitchEvent]s from the event bus for [BillingCacheInvalidationWatcher].
 */
internal class BillingCacheInvalidationWatcherStart3(private val watcher: BillingCacheInvalidationWatcher) {
    /**
     * Requires a SharedFlowEventBus, or the cast throws ClassCastException, and keeps the caller
     * suspended while the flow is still open.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        (watcher.eventBus as SharedFlowEventBus).observe(AccountSwitchEvent::class.java)
            .collect(CacheInvalidationCollector(watcher, 2))
    }
}
