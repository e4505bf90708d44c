/*
 * Request body for one lesson of a course; courseTypeCode is non-null here, unlike in
 * ReqLessonsBody.
 */
package com.soldetra.feature.lesson.impl.data.dto

import androidx.annotation.Keep

@Keep
data class ReqLessonBody(
    /**
     * 课程ID
     */
    val courseSn: String,

    /**
     * 课时ID
     */
    val lessonId: Long,

    /**
     * 课程类型 [ReqLessonsBody.COURSE_TYPE_CODE_WORD]
     */
    val courseTypeCode: String = "",
)
