/*
 * A stateless singleton that only sets the "app_home_dino_tts_play" action on the EventParams.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

object DinoTtsPlayEvent : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("app_home_dino_tts_play")
    }
}
