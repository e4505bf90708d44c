/*
 * Creates one loading dialog on first need, keeps it in activity.disposable for reuse, and
 * dismisses it when loading ends.
 */
package com.soldetra.feature.account.impl.ui.login

import com.soldetra.core.designsystem.LoadingDialog

private fun handleLoginUiState(
    activity: LoginAccountActivity,
    state: LoginUiState
) {
    if (state.isLoading) {
        (activity.disposable
            ?: LoadingDialog(activity, false, false, 0.4f)
                .also { activity.disposable = it })
            .show()
    } else {
        activity.disposable?.dismiss()
    }
}
