/*
 * Error state with an optional message, printed as Error(message=...).
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

data class LoadError(
    val message: String?,
) : LearnPageStateBase() {
    override fun toString(): String = "Error(message=$message)"
}
