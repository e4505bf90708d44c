/*
 * Marks an EventParams as the trial page's subscribe-button click by setting its action.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 试用页-订阅按钮点击 */
object FreeTrialClickEvent : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("7D_trial_paid_click")
    }
}
