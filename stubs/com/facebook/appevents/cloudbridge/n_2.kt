// Stand-in for a renamed Facebook cloudbridge request helper (facebook-core holds no class of this
// name): the HTTP statuses that settle a Conversions API batch, those that retry it, the retry
// count and the events kept for a retry, as the vendored cloudbridge m_2 (kind 0) reads them.
package com.facebook.appevents.cloudbridge

object n_2 {
    /** Statuses that settle a batch. */
    @JvmField
    val a: Set<Int?> = setOf(200, 202)

    /** Statuses after which the batch's events are kept for a retry. */
    @JvmField
    val b: Set<Int?> = setOf(429, 503, 504)

    /** Retries so far; m_2 clears the kept events at 5. */
    @JvmField
    var e: Int = 0

    private val events: MutableList<Any?> = mutableListOf()

    /** The events kept for the next retry. */
    fun b(): MutableList<Any?> = events
}
