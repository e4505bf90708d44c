/*
 * While the view is started, renders each UI state emission; collection is cancelled on stop and
 * restarts on start.
 */
package com.soldetra.feature.pay.impl.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun PayHomeFragment.observeStateBody() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.uiState.collect { handleContentState(it) }
    }
}
