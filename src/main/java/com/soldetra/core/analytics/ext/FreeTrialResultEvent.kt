/*
 * Maps a trial-page payment result to an action name on EventParams, adding fail reason and error
 * code only for failures.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 试用页-订阅结果（成功/失败/取消）。PENDING 状态不上报 */
class FreeTrialResultEvent(
    private val result: PayResult,
    private val failReason: PayFailReason?,
    private val errorCode: Int?,
) : (EventParams) -> Unit {
    override fun invoke(trackTrigger: EventParams) {
        val action = when (result) {
            PayResult.SUCCESS -> "7D_trial_paid_success"
            PayResult.FAIL -> "7D_trial_paid_fail"
            PayResult.CANCEL -> "7D_trial_paid_cancel"
            // PENDING returns before any setter runs, so the params stay untouched.
            PayResult.PENDING -> return
        }
        trackTrigger.setAction(action)
        // SUCCESS and CANCEL never carry a reason or code, and each null field is skipped on its
        // own.
        if (result == PayResult.FAIL) {
            failReason?.let { trackTrigger.setErrorReason(it.value) }
            errorCode?.let { trackTrigger.setErrorCode(it) }
        }
    }
}
