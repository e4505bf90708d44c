/*
 * Immutable value pairing a lesson identifier with its new progress and status.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

data class LessonProgressUpdate(
    val lessonSn: String,
    val newProgress: Int,
    val newProgressStatus: String
)
