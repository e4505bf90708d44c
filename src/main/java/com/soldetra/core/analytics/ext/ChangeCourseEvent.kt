/*
 * Fills an EventParams with the "change_course" action and the course name as its content.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class ChangeCourseEvent(private val courseName: String) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("change_course")
        trackClick.setContent(courseName)
    }
}
