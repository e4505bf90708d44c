/*
 * Reports a billing product query, with scene, response code, optional policy, readiness, counts,
 * duration and retries, then the page.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** Billing 商品查询诊断事件。 */
internal class QueryDiagEvent(
    private val scene: String,
    private val responseCode: Int,
    private val fetchPolicy: String?,
    private val billingClientReady: Boolean,
    private val requestedCount: Int,
    private val returnedCount: Int,
    private val missingCount: Int,
    private val durationMs: Long,
    private val retryCount: Int,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action("app_billing_query_diag")
        p.subType(scene)
        p.errorCode(responseCode)
        fetchPolicy?.let { p.type(it) }
        p.result(billingClientReady.toString())
        // The three counts are joined with slashes in requested/returned/missing order, for
        // example 10, 8 and 2 give "10/8/2".
        p.content("$requestedCount/$returnedCount/$missingCount")
        p.typeInfo(durationMs.toString())
        // The retry count is written directly into the params map under the lesson_id key.
        p.params["lesson_id"] = retryCount.toString()

        p.page(PAGE)
    }
}
