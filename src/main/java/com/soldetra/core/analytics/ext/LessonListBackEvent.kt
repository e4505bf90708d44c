package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * A stateless singleton that only sets the "lesson_list_back" action on the EventParams.
 */
object LessonListBackEvent : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("lesson_list_back")
    }
}
