package com.soldetra.pay.internal

import java.util.concurrent.atomic.AtomicInteger

class ProductScope(
    val scopeKey: String,
    val scene: String,
    val productGroupHash: String,
    val subscriptionId: String?,
    val basePlanIds: List<String>,
    val inappProductIds: List<String>,
    val refCount: AtomicInteger = AtomicInteger(0),
    @field:Volatile var createdAtMillis: Long = System.currentTimeMillis(),
) {
    /**
     * Starts at 0 until first set; volatile so writes are seen across threads.
     */
    @Volatile
    var lastAccessMillis: Long = 0

    /** One more holder of this scope; also renews its age. Returns the new count. */
    fun acquire(): Int {
        createdAtMillis = System.currentTimeMillis()
        return refCount.incrementAndGet()
    }

    /** One holder less. Returns the count left. */
    fun release(): Int = refCount.decrementAndGet()
}
