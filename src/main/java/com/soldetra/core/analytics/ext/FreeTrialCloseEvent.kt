/*
 * Marks an EventParams as the trial page's close click by setting its action.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 试用页-关闭点击 */
object FreeTrialCloseEvent : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("7D_trial_close")
    }
}
