package com.soldetra.pay.internal

/** Whether prices came fresh from Play, from a stale cache entry, or not at all. */
enum class CacheHitType {
    FRESH,
    STALE,
    MISS
}
