/*
 * Reports a billing revalidation outcome. The result and duration are always set, and the other
 * values only when present.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** Billing 重验结果诊断事件。 */
internal class RevalidateDiagEvent(
    private val result: String,
    private val errorCode: Int?,
    private val degradeReason: String?,
    private val skuType: String?,
    private val packageSkuId: Int?,
    private val durationMs: Long,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action("app_billing_revalidate_diag")
        p.result(result)
        // Each nullable value is skipped when null. Here skuType fills subType and packageSkuId
        // fills content as a string.
        errorCode?.let { p.errorCode(it) }
        degradeReason?.let { p.errorReason(it) }
        skuType?.let { p.subType(it) }
        packageSkuId?.let { p.content(it.toString()) }
        // Duration is sent as milliseconds in string form.
        p.typeInfo(durationMs.toString())

        p.page(PAGE)
    }
}
