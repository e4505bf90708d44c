/*
 * Fills an EventParams with the "app_course_preview_page" action and records the preview type
 * through setType, not setContent.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class CoursePreviewPageEvent(private val previewType: String) : (EventParams) -> Unit {
    override fun invoke(trackPageView: EventParams) {
        trackPageView.setAction("app_course_preview_page")
        trackPageView.setType(previewType)
    }
}
