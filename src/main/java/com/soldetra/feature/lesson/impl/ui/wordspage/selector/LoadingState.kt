package com.soldetra.feature.lesson.impl.ui.wordspage.selector

/**
 * The course types are being fetched.
 */
object LoadingState : WordsCourseTypeSelectBase() {
    override fun toString(): String = "Loading"
}
