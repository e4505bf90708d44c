/*
 * Event kinds for ExercisesEvent; PLAY_LOTTIE is the only value.
 */
package com.soldetra.feature.bravenia.exercises.bean

enum class Type {
    PLAY_LOTTIE
}
