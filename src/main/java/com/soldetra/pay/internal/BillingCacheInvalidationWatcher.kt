package com.soldetra.pay.internal

import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackBillingCacheInvalidateDiag
import com.soldetra.core.communication.event.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class BillingCacheInvalidationWatcher(
    private val eventBus: EventBus,
    private val prefetchService: BillingPrefetchService,
    private val analyticsTracker: AnalyticsTracker,
) {

    private companion object {
        fun invalidate(watcher: BillingCacheInvalidationWatcher, reason: CacheInvalidateReason, source: String) {
            val prefetch = watcher.prefetchService
            // cleared is a size difference, so entries written concurrently reduce it and can make
            // it negative.
            val beforeSize = prefetch.cacheManager.cache.size
            prefetch.invalidateCache(reason)
            val cleared = beforeSize - prefetch.cacheManager.cache.size
            watcher.analyticsTracker.trackBillingCacheInvalidateDiag(
                reason = reason.name,
                source = source,
                cleared_count = cleared,
            )
            Timber.d("Cache invalidated: reason=$reason, source=$source, entriesCleared=$cleared (before=$beforeSize)")
        }
    }

    fun start(scope: CoroutineScope) {
        // Each watch gets its own coroutine, so a watch suspended indefinitely does not hold up
        // the others; all stop when scope is cancelled.
        scope.launch {
            startWatch1(this@BillingCacheInvalidationWatcher)
        }

        scope.launch {
            startWatch2(this@BillingCacheInvalidationWatcher)
        }

        scope.launch {
            startWatch3(this@BillingCacheInvalidationWatcher)
        }

        scope.launch {
            startWatch4(this@BillingCacheInvalidationWatcher)
        }

        scope.launch {
            startWatch5(this@BillingCacheInvalidationWatcher)
        }

        // Logged right after launching, before the watches have necessarily begun running.
        Timber.d("BillingCacheInvalidationWatcher started")
    }
}
