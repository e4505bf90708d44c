/*
 * Error variant of the selector state, holding the failure that occurred.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage.selector

data class ErrorState(
    val throwable: Throwable
) : WordsCourseTypeSelectBase() {
    override fun toString(): String = "Error(throwable=$throwable)"
}
