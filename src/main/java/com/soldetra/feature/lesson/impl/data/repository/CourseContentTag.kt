/*
 * Wraps a single tag label in a value-compared data class.
 */
package com.soldetra.feature.lesson.impl.data.repository

data class CourseContentTag(
    val label: String,
)
