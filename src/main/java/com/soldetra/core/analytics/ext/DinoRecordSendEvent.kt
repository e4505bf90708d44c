/*
 * Sets the "app_home_dino_record_send" action and stores the recording length under the "duration"
 * key through putParam, which takes the value before the key.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class DinoRecordSendEvent(private val durationSeconds: Int) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("app_home_dino_record_send")
        trackClick.putParam(durationSeconds, "duration")
    }
}
