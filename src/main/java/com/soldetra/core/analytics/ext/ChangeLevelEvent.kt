/*
 * Fills an EventParams with the "change_level" action and the given level string as its content.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class ChangeLevelEvent(private val level: String) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("change_level")
        trackClick.setContent(level)
    }
}
