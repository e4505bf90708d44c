/*
 * Feeds successful country-selection events from the watcher's bus into a
 * CacheInvalidationCollector tagged 4, the last of the tags 0 to 4 shared out among sibling
 * classes.
 */
package com.soldetra.pay.internal

import com.soldetra.core.communication.event.SelectCountrySuccessEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import kotlinx.coroutines.CoroutineScope

/**
 * Collects [SelectCountrySuccessEvent]s from the event bus for [BillingCacheInvalidationWatcher].
 */
internal class BillingCacheInvalidationWatcherStart5(private val watcher: BillingCacheInvalidationWatcher) {
    /**
     * Throws ClassCastException when the bus is not a SharedFlowEventBus, and does not return
     * before the observed flow completes.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        (watcher.eventBus as SharedFlowEventBus).observe(SelectCountrySuccessEvent::class.java)
            .collect(CacheInvalidationCollector(watcher, 4))
    }
}
