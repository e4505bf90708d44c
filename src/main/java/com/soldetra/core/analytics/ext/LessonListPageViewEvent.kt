package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class LessonListPageViewEvent(
    private val unitName: String?,
    private val levelId: String?,
    private val lessonCount: Int,
    private val courseType: String?
) : (EventParams) -> Unit {
    /**
     * All four fields are sent under their own keys (a null one is left out), and each call passes
     * the value first and the key name second.
     */
    override fun invoke(trackPageView: EventParams) {
        trackPageView.setAction("lesson_list")
        trackPageView.putParam(unitName, "unit_name")
        trackPageView.putParam(levelId, "level_id")
        // Lesson count is passed as an Int, not converted to a string.
        trackPageView.putParam(lessonCount, "lesson_count")
        trackPageView.putParam(courseType, "course_type")
    }
}
