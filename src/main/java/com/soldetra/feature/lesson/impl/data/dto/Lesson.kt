/*
 * Holds one lesson's list data; only lessonId and progress are non-null, and lastLearningTime is
 * null unless given.
 */
package com.soldetra.feature.lesson.impl.data.dto

import androidx.annotation.Keep

@Keep
data class Lesson(
    val lessonId: Long,
    val lessonImg: String?,
    val lessonTitle: String?,
    val lockStatus: LockStatus?,
    val progress: Int,
    val generateStatus: GenerateStatus?,
    val learnStatus: LearnStatus?,
    val lastLearningTime: String? = null
)
