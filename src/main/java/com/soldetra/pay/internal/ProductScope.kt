package com.soldetra.pay.internal

import java.util.concurrent.atomic.AtomicInteger

internal class ProductScope(
    val scopeKey: String,
    val scene: String,
    val productGroupHash: String,
    val tag: String?,
    val basePlanIds: List<String>,
    val inappProductIds: List<String>,
    val refCount: AtomicInteger,
    @field:Volatile var createdAtMs: Long,
) {
    /**
     * Starts at 0 until first set; volatile so writes are seen across threads.
     */
    @Volatile
    var lastAccessMs: Long = 0
}
