/*
 * Reports a billing listener refresh, with the trigger as sub type, the outcome as result and the
 * page.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** Billing 监听器刷新诊断事件。 */
internal class ListenerRefreshDiagEvent(
    private val triggerEvent: String,
    private val refreshResult: String,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action("app_billing_listener_refresh_diag")
        p.subType(triggerEvent)
        // The result string is passed through unchanged.
        p.result(refreshResult)

        p.page(PAGE)
    }
}
