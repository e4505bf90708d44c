/*
 * Sets the "app_home_recommend_card" action, the course id under "course_id", the course type as
 * type, and a status string on an EventParams.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class RecommendCardClickEvent(
    private val courseId: String,
    private val courseType: String,
    private val isCollapsed: Boolean
) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("app_home_recommend_card")
        trackClick.putParam(courseId, "course_id")
        trackClick.setType(courseType)
        // The flag becomes a status word: true gives "collapsed", false gives "expanded".
        trackClick.putParam(if (isCollapsed) "collapsed" else "expanded", "status")
    }
}
