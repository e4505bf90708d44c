/*
 * Footer action data; lessonId, locked and classroomUrl decide where a click navigates.
 */
package com.soldetra.feature.lesson.impl.ui.overview

data class LessonOverviewAction(val type: String, val lessonId: Long?, val courseSn: String?, val label: String?, val locked: Boolean, val classroomUrl: String?)
