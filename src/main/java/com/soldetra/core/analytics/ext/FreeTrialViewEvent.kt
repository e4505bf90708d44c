/*
 * Tags an EventParams as a view of the trial page by setting its page, not an action.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 试用页-页面浏览 */
object FreeTrialViewEvent : (EventParams) -> Unit {
    override fun invoke(trackPageView: EventParams) {
        trackPageView.setPage("7D_trial")
    }
}
