/*
 * Re-offers the welcome dialog for each emitted level, using the current usage value.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

internal class LearnPageFragmentObserveState4(
    private val fragment: LearnPageFragment,
) : (String) -> Unit {

    override fun invoke(
        level: String,
    ) {
        fragment.showWelcomeDialog(fragment.viewModel.usageFlow.value, level)
    }
}
