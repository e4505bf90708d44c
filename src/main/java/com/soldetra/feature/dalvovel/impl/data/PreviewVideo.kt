/*
 * Holds a lesson's preview video URL, its watched flag and an optional action.
 */
package com.soldetra.feature.dalvovel.impl.data

data class PreviewVideo(
    val videoUrl: String,
    val watched: Boolean,
    val action: CourseAction?,
)
