package com.soldetra.feature.lesson.impl.ui.wordspage

/**
 * A course-type switch loaded its page; the screen closes the selector's loading dialog.
 */
internal object SuccessState : WordsPageFragmentBase() {
    override fun toString(): String = "Success"
}
