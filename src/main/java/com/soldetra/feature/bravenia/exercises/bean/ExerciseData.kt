/*
 * One exercise item with its question, stem, media links and answer options; only dataId is
 * non-null.
 */
package com.soldetra.feature.bravenia.exercises.bean

data class ExerciseData(
    val dataId: Int,
    val dataType: String?,
    val imageUrl: String?,
    val audioUrl: String?,
    val options: List<Option>?,
    val questionId: String?,
    val questionType: String?,
    val stem: String?
)
