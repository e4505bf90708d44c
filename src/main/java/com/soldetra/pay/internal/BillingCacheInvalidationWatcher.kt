/*
 * Invalidates the prefetch service's price cache and reports how many entries each call removed.
 * It also starts five coroutines in a scope the caller supplies, each running its own handler
 * object built with this watcher. The internal eventBus and the JvmField prefetchService let those
 * handlers reach the watcher's collaborators.
 */
package com.soldetra.pay.internal

import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackBillingCacheInvalidateDiag
import com.soldetra.core.communication.event.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class BillingCacheInvalidationWatcher(
    internal val eventBus: EventBus,
    @JvmField val prefetchService: BillingPrefetchService,
    private val analyticsTracker: AnalyticsTracker,
) {

    companion object {
        @JvmStatic
        fun invalidate(watcher: BillingCacheInvalidationWatcher, reason: CacheInvalidateReason, source: String) {
            val prefetch = watcher.prefetchService
            // The cache size is read before and after the call, so 12 entries before and 3 after
            // reports 9 as cacheSize and in the log.
            val beforeSize = prefetch.cacheManager.cache.size
            prefetch.invalidateCache(reason)
            val cleared = beforeSize - prefetch.cacheManager.cache.size
            watcher.analyticsTracker.trackBillingCacheInvalidateDiag(
                reason = reason.name,
                source = source,
                cacheSize = cleared,
            )
            Timber.d("Cache invalidated: reason=$reason, source=$source, entriesCleared=$cleared (before=$beforeSize)")
        }
    }

    /**
     * Each call launches five more coroutines that run until the scope ends or they finish; the
     * log line below runs right after launching, not after they start work.
     */
    fun start(scope: CoroutineScope) {
        scope.launch {
            BillingCacheInvalidationWatcherStart1(this@BillingCacheInvalidationWatcher)(this)
        }

        scope.launch {
            BillingCacheInvalidationWatcherStart2(this@BillingCacheInvalidationWatcher)(this)
        }

        scope.launch {
            BillingCacheInvalidationWatcherStart3(this@BillingCacheInvalidationWatcher)(this)
        }

        scope.launch {
            BillingCacheInvalidationWatcherStart4(this@BillingCacheInvalidationWatcher)(this)
        }

        scope.launch {
            BillingCacheInvalidationWatcherStart5(this@BillingCacheInvalidationWatcher)(this)
        }

        Timber.d("BillingCacheInvalidationWatcher started")
    }

    /**
     * On each return to the foreground: drops price scopes past their max age and expired price
     * entries.
     */
    fun evictStaleScopes() {
        // Stale scopes are dropped first, then evictExpired runs, which returns at once unless the
        // cache holds over 20 entries and five minutes have passed since its last sweep.
        prefetchService.evictStaleScopes()
        prefetchService.cacheManager.evictExpired()
    }
}
