package com.soldetra.feature.lesson.impl.data.ds

import com.soldetra.feature.lesson.impl.data.dto.ReqLessonBody
import com.soldetra.feature.lesson.impl.data.dto.ReqLessonsBody
import javax.inject.Inject
import course.content.remote.LessonService

class LessonCardListRemoteSource @Inject constructor(
    private val restService: LessonService,
) {
    suspend fun getReviewLessonList(courseId: String, type: String?) = restService.getLessonsByCourse(
        ReqLessonsBody(
            courseId = courseId,
            lessonViewTypes = type?.takeIf { it.isNotBlank() } ?: "COURSE_WORD",
        )
    ).data

    /**
     * Stage defaults to 0. Only the response's data field is returned.
     */
    suspend fun getCustomizeLessonStatus(
        customizeLessonId: String,
        stage: Long = 0
    ) = restService.generateLessonStatus(
        ReqLessonBody(
            lessonId = customizeLessonId,
            stage = stage
        )
    ).data

}
