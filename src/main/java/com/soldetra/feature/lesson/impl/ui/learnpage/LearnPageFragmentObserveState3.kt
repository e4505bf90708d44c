/*
 * Applies each UsageTimerState emission: it refreshes the timer button, drops the welcome dialog
 * once usage is not free, then re-offers the welcome dialog with no level.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import com.soldetra.core.data.usage.UsageTimerState

internal class LearnPageFragmentObserveState3(
    private val fragment: LearnPageFragment,
) : (UsageTimerState) -> Unit {

    override fun invoke(
        e: UsageTimerState,
    ) {
        // The timer is hidden while the page holds an error.
        fragment.updateTimerButton(
            e,
            fragment.viewModel.state.value.error != null,
        )

        if (!e.isFree) {
            // Clearing the reference leaves showWelcomeDialog to run with no stored dialog.
            fragment.welcomeDialog?.dismiss()

            fragment.welcomeDialog = null
        }

        val b1 = e

        val b2 = null

        val a = b1 to b2

        fragment.showWelcomeDialog(
            a.first,
            a.second,
        )
    }
}
