/*
 * Reports a billing cache invalidation, with the reason as sub type, the source as type and the
 * page.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** Billing 缓存失效诊断事件。 */
internal class CacheInvalidateDiagEvent(
    private val reason: String,
    private val source: String,
    private val entriesCleared: Int,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action("app_billing_cache_invalidate_diag")
        p.subType(reason)
        p.type(source)
        // A count of 0 is still sent, as "0".
        p.content(entriesCleared.toString())

        p.page(PAGE)
    }
}
