package com.soldetra.feature.lesson.impl.ui.learnpage

/**
 * The locked-lesson preview of a tapped card is being fetched.
 */
object Loading : LearnPageStateBase() {
    override fun toString(): String = "Loading"
}
