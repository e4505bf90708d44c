package com.soldetra.feature.bravenia.exercises.controller

/**
 * 练习结果数据类
 */
data class ExerciseResult(
    val questionId: String,
    val isCorrect: Boolean,
    val selectedAnswer: String?,
    val timestamp: Long
)
