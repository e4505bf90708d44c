/*
 * A stateless singleton that only sets the "app_home_dino_record_short" action on the EventParams
 * it receives.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

object DinoRecordShortEvent : (EventParams) -> Unit {
    override fun invoke(trackPageView: EventParams) {
        trackPageView.setAction("app_home_dino_record_short")
    }
}
