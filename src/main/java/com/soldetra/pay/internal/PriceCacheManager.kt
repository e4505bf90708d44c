package com.soldetra.pay.internal

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * 缓存管理器 — 管理价格缓存读写、驱逐与 in-flight 去重。
 */
class PriceCacheManager {

    // ── 内存缓存 ──
    val cache = ConcurrentHashMap<String, PriceCacheEntry>()

    /** Last successful prefetch time per product group or prefetch scope key. */
    val lastPrefetchTimes = ConcurrentHashMap<String, Long>()

    val inflight = ConcurrentHashMap<String, Job>()

    val lock = Mutex()

    @Volatile
    var lastEvictionMs: Long = 0

    private val evictionIntervalMs = 5 * 60 * 1000L  // 5 min

    @Volatile
    var lastWriteMillis: Long = 0

    @Volatile
    var configVersion: String? = null

    /**
     * Evict expired entries at most once per eviction interval, and only once the cache holds more than 20 entries.
     */
    fun evictExpired() {
        // At 20 entries or fewer the scan is skipped, so expired entries stay in the map until the
        // cache grows past that.
        if (cache.size <= 20) return

        val now = System.currentTimeMillis()
        if (now - lastEvictionMs < evictionIntervalMs) return
        // The timestamp is stamped before scanning, so another caller within the next 5 minutes
        // returns early even while this scan is still running.
        lastEvictionMs = now

        var evicted = 0
        // ConcurrentHashMap iterators are weakly consistent, so removing through the iterator is
        // allowed and entries added mid-scan may or may not be visited.
        val iterator = cache.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value.isExpired()) {
                iterator.remove()
                evicted++
            }
        }
        if (evicted > 0) {
            Timber.d("Cache eviction: removed $evicted expired entries, remaining=${cache.size}")
        }
    }

    /**
     * Register an in-flight request. If an active one already exists, return it for deduplication.
     */
    suspend fun registerInflight(key: String, deferred: Job): Job? {
        lock.withLock {
            val existing = inflight[key]
            // A completed or cancelled deferred is overwritten, so a finished request never stops
            // a new caller from becoming leader.
            if (existing != null && existing.isActive) {
                return existing
            }
            inflight[key] = deferred
            return null  // Caller is the leader
        }
    }

    /**
     * Remove an in-flight entry after completion.
     */
    suspend fun removeInflight(key: String) {
        // Taken under the same mutex as registerInflight, so a removal cannot interleave with its
        // check-then-store.
        lock.withLock {
            inflight.remove(key)
        }
    }
}
