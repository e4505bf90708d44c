/*
 * Wraps LessonService calls for lesson lists, customised lesson status and the lesson route; the
 * first two unwrap the response to its data field.
 */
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
            courseSn = courseId,
            courseTypeCode = type?.takeIf { it.isNotBlank() } ?: "COURSE_WORD",
        )
    ).data

    /**
     * Only the response's data field is returned.
     */
    suspend fun getCustomizeLessonStatus(
        courseSn: String,
        customizeLessonId: Long,
    ) = restService.generateLessonStatus(
        ReqLessonBody(
            courseSn = courseSn,
            lessonId = customizeLessonId,
        )
    ).data

    /** The whole response is returned, so the caller checks isSuccessful itself. */
    suspend fun getLessonRoute(request: ReqLessonBody) = restService.getLessonRoute(request)

}
