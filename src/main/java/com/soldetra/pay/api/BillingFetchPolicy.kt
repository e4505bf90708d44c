package com.soldetra.pay.api

/** How a price query may use the L1 price cache. */
enum class BillingFetchPolicy {
    /** Only the cache; never reaches Play. */
    CACHE_ONLY,
    /** A fresh cache hit, else a query. */
    CACHED_OR_FETCHED,
    /** Always a query; the cache is not read. */
    FETCH_CURRENT
}
