/*
 * Pairs a required teacher name with an avatar URL that may be null.
 */
package com.soldetra.feature.lesson.impl.data.repository

data class CourseTeacher(
    val name: String,
    val avatarUrl: String?,
)
