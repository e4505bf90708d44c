/*
 * One round's exercises together with its two cohesive sentences and an image.
 */
package com.soldetra.feature.bravenia.exercises.bean

data class RoundData(
    val exerciseDataList: List<ExerciseData>?,
    val cohesiveSentence: String?,
    val endCohesiveSentence: String?,
    val imageUrl: String?
)
