/*
 * Page state that carries a failure and prints it compactly.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage

internal data class ErrorState(val throwable: Throwable) : WordsPageFragmentBase() {
    override fun toString(): String = "Error(throwable=$throwable)"
}
