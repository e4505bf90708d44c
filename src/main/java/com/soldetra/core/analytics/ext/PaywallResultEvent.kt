/*
 * Fills a paywall subscribe-result event with a fixed action, the result's value as type, the plan
 * as content and the source as type info.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 弹窗-订阅结果 */
class PaywallResultEvent(
    private val result: PayResult,
    private val plan: String,
    private val source: PaywallSource,
    private val failReason: PayFailReason?,
    private val errorCode: Int?,
) : (EventParams) -> Unit {
    override fun invoke(trackTrigger: EventParams) {
        trackTrigger.setAction("app_vip_paywall_result")
        trackTrigger.setType(result.value)
        trackTrigger.setContent(plan)
        trackTrigger.setTypeInfo(source.value)
        // 仅 FAIL / CANCEL 补充失败原因与错误码
        if (result == PayResult.FAIL || result == PayResult.CANCEL) {
            // Reason and code are set independently, so either may appear without the other, and
            // other results drop both even when they are passed in.
            failReason?.let { trackTrigger.setErrorReason(it.value) }
            errorCode?.let { trackTrigger.setErrorCode(it) }
        }
    }
}
