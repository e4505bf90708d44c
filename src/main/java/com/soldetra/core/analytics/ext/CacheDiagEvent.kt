/*
 * Reports a billing product-cache hit diagnostic, filling four fields from constructor values and
 * then the page.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** Billing 缓存命中诊断事件。 */
internal class CacheDiagEvent(
    private val hitType: String,
    private val fetchPolicy: String,
    private val productCount: Int,
    private val cacheAgeMs: Long,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action("app_billing_cache_diag")
        p.subType(hitType)
        // The fetch policy goes to type, the product count to content and the cache age to
        // typeInfo, with numbers as strings.
        p.type(fetchPolicy)
        p.content(productCount.toString())
        p.typeInfo(cacheAgeMs.toString())

        p.page(PAGE)
    }
}
