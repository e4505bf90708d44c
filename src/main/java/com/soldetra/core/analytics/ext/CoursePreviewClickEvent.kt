/*
 * Fills an EventParams with the "app_course_preview_click" action and the button content given at
 * construction as its content.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class CoursePreviewClickEvent(private val buttonContent: String) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("app_course_preview_click")
        trackClick.setContent(buttonContent)
    }
}
