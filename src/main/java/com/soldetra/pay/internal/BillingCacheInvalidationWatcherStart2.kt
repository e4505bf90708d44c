/*
 * Feeds logout events from the watcher's bus into a CacheInvalidationCollector tagged 1, distinct
 * from the tags 0, 2, 3 and 4 used by sibling classes.
 */
package com.soldetra.pay.internal

import com.soldetra.core.communication.event.LogoutEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import kotlinx.coroutines.CoroutineScope

/**
 * Collects [LogoutEvent]s from the event bus for [BillingCacheInvalidationWatcher].
 */
internal class BillingCacheInvalidationWatcherStart2(private val watcher: BillingCacheInvalidationWatcher) {
    /**
     * The cast fails with ClassCastException for any other bus type, and collect returns only once
     * the flow completes.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        (watcher.eventBus as SharedFlowEventBus).observe(LogoutEvent::class.java)
            .collect(CacheInvalidationCollector(watcher, 1))
    }
}
