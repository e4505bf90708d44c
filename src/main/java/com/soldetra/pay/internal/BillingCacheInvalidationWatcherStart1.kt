/*
 * Feeds login events from the watcher's bus into a CacheInvalidationCollector tagged 0, a tag the
 * sibling start classes do not use.
 */
package com.soldetra.pay.internal

import com.soldetra.core.communication.event.SharedFlowEventBus
import com.soldetra.core.communication.event.UserLoginEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Collects [UserLoginEvent]s from the event bus for [BillingCacheInvalidationWatcher].
 */
internal class BillingCacheInvalidationWatcherStart1(private val watcher: BillingCacheInvalidationWatcher) {
    /**
     * Throws ClassCastException unless the bus is a SharedFlowEventBus, then suspends until the
     * flow completes.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        (watcher.eventBus as SharedFlowEventBus).observe(UserLoginEvent::class.java)
            .collect(CacheInvalidationCollector(watcher, 0))
    }
}
