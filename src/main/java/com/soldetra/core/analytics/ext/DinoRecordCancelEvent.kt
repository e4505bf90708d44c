/*
 * A stateless singleton that only sets the "app_home_dino_record_cancel" action on the EventParams
 * it receives.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

object DinoRecordCancelEvent : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("app_home_dino_record_cancel")
    }
}
