/*
 * Request body listing a course's lessons, with an optional type code left null by default.
 */
package com.soldetra.feature.lesson.impl.data.dto

import androidx.annotation.Keep

@Keep
data class ReqLessonsBody(
    /**
     * 课程ID
     */
    val courseSn: String,

    /**
     * 课程类型 [COURSE_TYPE_CODE_WORD]
     */
    val courseTypeCode: String? = null,
) {
    /**
     * COURSE_TYPE_CODE_WORD is the only code defined, and ReqLessonBody points to it.
     */
    companion object {

        /** 课程类型 - Word课程 */
        const val COURSE_TYPE_CODE_WORD = "COURSE_WORD"
    }
}
