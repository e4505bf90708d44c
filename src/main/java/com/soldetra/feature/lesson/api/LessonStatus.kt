package com.soldetra.feature.lesson.api

/**
 * Where the user stands in a lesson; the overview screen gets it as the "lessonStatus" extra.
 */
enum class LessonStatus {
    NOT_STARTED,
    IN_PROGRESS,
    COMPLETED
}
