/*
 * A stateless singleton that only sets the "app_home_dino_asr_error" action on the EventParams it
 * receives.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

object DinoAsrErrorEvent : (EventParams) -> Unit {
    override fun invoke(trackPageView: EventParams) {
        trackPageView.setAction("app_home_dino_asr_error")
    }
}
