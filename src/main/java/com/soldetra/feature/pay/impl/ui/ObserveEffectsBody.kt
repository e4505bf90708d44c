/*
 * While the view is started, forwards each view model effect to the delegate along with the
 * exit-retention check.
 */
package com.soldetra.feature.pay.impl.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun PayHomeFragment.observeEffectsBody() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.effects.collect { effect ->
            delegate.handleUiEffect(effect, ::showExitRetentionIfNeeded)
        }
    }
}
