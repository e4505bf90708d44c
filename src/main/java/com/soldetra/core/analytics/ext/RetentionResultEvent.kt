/*
 * Fills a retention-page subscribe-result event the same way as the paywall result, differing only
 * in the action name.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 挽留页-订阅结果 */
class RetentionResultEvent(
    private val result: PayResult,
    private val plan: String,
    private val source: PaywallSource,
    private val failReason: PayFailReason?,
    private val errorCode: Int?,
) : (EventParams) -> Unit {
    override fun invoke(trackTrigger: EventParams) {
        trackTrigger.setAction("app_retention_page_result")
        trackTrigger.setType(result.value)
        trackTrigger.setContent(plan)
        trackTrigger.setTypeInfo(source.value)
        // 仅 FAIL / CANCEL 补充失败原因与错误码
        if (result == PayResult.FAIL || result == PayResult.CANCEL) {
            // Reason and code are each set only when non-null, so either may be missing, and other
            // results drop both even if supplied.
            failReason?.let { trackTrigger.setErrorReason(it.value) }
            errorCode?.let { trackTrigger.setErrorCode(it) }
        }
    }
}
