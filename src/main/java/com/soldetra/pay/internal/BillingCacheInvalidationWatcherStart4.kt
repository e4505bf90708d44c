/*
 * Feeds locale-change events from the watcher's bus into a CacheInvalidationCollector tagged 3, a
 * tag unique among the five start classes.
 */
package com.soldetra.pay.internal

import com.soldetra.core.communication.event.LocaleChangedEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import kotlinx.coroutines.CoroutineScope

/**
 * Collects [LocaleChangedEvent]s from the event bus for [BillingCacheInvalidationWatcher].
 */
internal class BillingCacheInvalidationWatcherStart4(private val watcher: BillingCacheInvalidationWatcher) {
    /**
     * The cast throws ClassCastException unless the bus is a SharedFlowEventBus, and collect
     * suspends until the flow ends.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        (watcher.eventBus as SharedFlowEventBus).observe(LocaleChangedEvent::class.java)
            .collect(CacheInvalidationCollector(watcher, 3))
    }
}
