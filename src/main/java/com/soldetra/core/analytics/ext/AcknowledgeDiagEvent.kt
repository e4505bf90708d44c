/*
 * Reports a billing purchase-acknowledge diagnostic: invoked on EventParams, it sets the action,
 * the scene as sub type and the page.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** Billing 确认诊断事件。 */
internal class AcknowledgeDiagEvent(
    private val scene: String,
    private val errorMessage: String?,
    private val purchaseToken: String?,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action("app_billing_acknowledge_diag")
        p.subType(scene)
        // A null error message or token leaves that field unset, and a token under 16 characters
        // is sent whole.
        errorMessage?.let { p.errorReason(it) }
        // 只上报 token 的前 16 个字符
        purchaseToken?.let { p.content(it.take(16)) }

        p.page(PAGE)
    }
}
