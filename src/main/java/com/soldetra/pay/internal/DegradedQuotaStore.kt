/*
 * Persists the times of degraded allows in private shared preferences as one comma-separated
 * string, keeping only the last 24 hours. It also holds an in-memory session counter and a lock
 * object for callers. The store does not synchronise itself, so callers take the lock around
 * load-modify-save.
 */
package com.soldetra.pay.internal

import android.content.Context
import android.content.SharedPreferences
import com.soldetra.everyday.HiltApplicationBase
import java.util.concurrent.atomic.AtomicInteger

class DegradedQuotaStore(context: HiltApplicationBase) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("billing_degraded_quota", Context.MODE_PRIVATE)
    /**
     * Kept only in memory, so it starts at zero for each new instance.
     */
    val sessionCounter = AtomicInteger(0)

    val lock = Any()

    // Timestamps older than 24 hours are dropped.
    fun loadTimestamps(): List<Long> {
        val raw = prefs.getString("allow_ts__shared_", null) ?: return emptyList()
        val cutoff = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
        // Unparseable entries are skipped; for example, "100,abc,200" loads as [100, 200] before
        // the age filter.
        val loaded = raw.split(",").mapNotNull { it.toLongOrNull() }
            .filter { it >= cutoff }
        // When nothing recent remains, the key is removed so stale text does not linger.
        if (loaded.isEmpty()) {
            prefs.edit().remove("allow_ts__shared_").apply()
        }
        return loaded
    }

    fun saveTimestamps(timestamps: ArrayList<Long>) {
        val cutoff = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
        val filtered = timestamps.filter { it >= cutoff }
        if (filtered.isEmpty()) {
            prefs.edit().remove("allow_ts__shared_").apply()
        } else {
            prefs.edit().putString("allow_ts__shared_", filtered.joinToString(",")).apply()
        }
    }
}
