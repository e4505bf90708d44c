package com.soldetra.feature.lesson.impl.ui.wordspage.selector

/**
 * The fetch succeeded but the server offered no course types.
 */
object EmptyState : WordsCourseTypeSelectBase() {
    override fun toString(): String = "Empty"
}
