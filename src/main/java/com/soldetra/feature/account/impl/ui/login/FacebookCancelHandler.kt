/*
 * Handles a cancelled Facebook login by resetting the shared view model's UI state, recording a
 * cancel event in analytics and marking the activity's register result as cancelled. It then
 * re-enables the login buttons and shows a short toast.
 */
package com.soldetra.feature.account.impl.ui.login

import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.analytics.ext.RegisterResult
import com.soldetra.core.analytics.ext.RegisterType
import com.soldetra.core.analytics.ext.trackUserAuthCancel
import com.soldetra.feature.account.impl.R
import kotlinx.coroutines.flow.update
import timber.log.Timber

class FacebookCancelHandler(private val activity: LoginAccountActivity) : () -> Unit {
    override fun invoke() {
        val model = activity.viewModel
        Timber.w("LoginViewModel onFacebookSignInCancelled: User cancelled")
        // The update is applied atomically to the current state, setting its first two positional
        // fields to false and null.
        model.mutableUiState.update { it.copy(false, null) }
        model.analyticsTracker.trackUserAuthCancel(RegisterType.FACEBOOK.value)
        activity.apply {
            registerResult = RegisterResult.CANCEL
        }
        // Runs after registerResult is set, so the buttons are usable again only once the result
        // has been recorded.
        activity.enableButtons()
        ToastUtils.showShort(activity.getString(R.string.login_cancelled))
    }
}
