/*
 * Reports a billing circuit-breaker diagnostic, with the breaker event as sub type and the page.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** Billing 熔断器诊断事件。 */
internal class BreakerDiagEvent(
    private val event: String,
    private val consecutiveFailures: Int,
    private val breakerDurationMs: Long,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action("app_billing_breaker_diag")
        p.subType(event)
        // Both numbers go out as decimal strings, for example 3 failures and 30000 ms become "3"
        // and "30000".
        p.content(consecutiveFailures.toString())
        p.typeInfo(breakerDurationMs.toString())

        p.page(PAGE)
    }
}
