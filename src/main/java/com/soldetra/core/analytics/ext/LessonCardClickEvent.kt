/*
 * Sets the "lesson_card_click" action and writes the lesson id, unit id and process type onto an
 * EventParams.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class LessonCardClickEvent(
    private val lessonId: String,
    private val unitId: String?,
    private val processType: String?
) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("lesson_card_click")
        // Written straight into the params map, unlike unit_id, which goes through putParam.
        trackClick.params["lesson_id"] = lessonId
        trackClick.putParam(unitId, "unit_id")
        // A null process type is sent as an empty string.
        trackClick.setType(processType ?: "")
    }
}
