/*
 * Writes the same action, "course_id", type and status fields as RecommendCardClickEvent, so the
 * resulting params alone cannot tell the two apart.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class RecommendCardViewEvent(
    private val courseId: String,
    private val courseType: String,
    private val isCollapsed: Boolean
) : (EventParams) -> Unit {
    override fun invoke(trackPageView: EventParams) {
        trackPageView.setAction("app_home_recommend_card")
        trackPageView.putParam(courseId, "course_id")
        trackPageView.setType(courseType)
        // True gives "collapsed", false gives "expanded".
        trackPageView.putParam(if (isCollapsed) "collapsed" else "expanded", "status")
    }
}
