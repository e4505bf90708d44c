/*
 * Reports one stage of a billing connection attempt, with the stage as sub type, then code,
 * readiness, timing, retries and the page.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** Billing 连接诊断事件。 */
internal class ConnectDiagEvent(
    private val stage: String,
    private val responseCode: Int,
    private val billingClientReady: Boolean,
    private val durationMs: Long,
    private val retryCount: Int,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action("app_billing_connect_diag")
        p.subType(stage)
        // The raw response code goes to errorCode.
        p.errorCode(responseCode)
        // Readiness is sent as the string "true" or "false" in result.
        p.result(billingClientReady.toString())
        p.typeInfo(durationMs.toString())
        p.content(retryCount.toString())

        p.page(PAGE)
    }
}
