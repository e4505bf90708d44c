/*
 * Lesson exercise payload with the lesson id and name, its rounds and one round's data; only
 * storeJumpUrl is reassignable.
 */
package com.soldetra.feature.bravenia.exercises.bean

import com.soldetra.feature.bravenia.learn.bean.LessonRound

data class ExercisesBean(
    val lessonId: Int,
    val lessonName: String?,
    val roundType: String?,
    val lessonRoundList: List<LessonRound>?,
    val roundData: RoundData?,
    var storeJumpUrl: String?
)
