/*
 * Fills an EventParams with the "choice_course" action and the chosen course name as its content.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class ChoiceCourseEvent(private val courseName: String) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("choice_course")
        trackClick.setContent(courseName)
    }
}
