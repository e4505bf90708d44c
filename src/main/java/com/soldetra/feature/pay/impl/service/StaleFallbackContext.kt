package com.soldetra.feature.pay.impl.service

/**
 * stale 降级上下文：场景、商品组哈希与创建时间戳。
 */
data class StaleFallbackContext(
    val scene: String,
    val productGroupHash: String,
    val timestampMs: Long = System.currentTimeMillis(),
)
