/*
 * Runs a Google sign-in against the activity's auth provider and routes its Result. On success the
 * data goes to the view model. On failure, a user-cancel exception is tracked as a cancel with a
 * toast, and any other exception as an error with an ErrorMessage event. Both failure paths set
 * the activity's registerResult and re-enable only the Google button.
 */
package com.soldetra.feature.account.impl.ui.login

import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.analytics.ext.RegisterResult
import com.soldetra.core.analytics.ext.RegisterType
import com.soldetra.core.analytics.ext.trackUserAuthCancel
import com.soldetra.core.analytics.ext.trackUserAuthError
import com.soldetra.feature.account.api.GoogleAuthUserCancelledException
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.internal.GoogleAuthManagerImpl
import kotlinx.coroutines.flow.update
import timber.log.Timber

class GoogleSignInCollector(private val activity: LoginAccountActivity) {

    // Runs the Google sign-in and forwards the result to the view model
    suspend fun run() {
        val googleAuthManager = (activity.authProvider as GoogleAuthManagerImpl)
        val googleAuthResult = googleAuthManager.signIn(activity)

        // getOrThrow cannot throw inside this check, because the result is already known to be a
        // success.
        if (googleAuthResult.isSuccess) {
            val data = googleAuthResult.getOrThrow()
            activity.viewModel.onGoogleSignInSuccess(data)
        }

        // exceptionOrNull is null for a success, so this block runs only for a failed sign-in.
        googleAuthResult.exceptionOrNull()?.let { exception ->
            if (exception is GoogleAuthUserCancelledException) {
                val model = activity.viewModel
                val message = exception.message
                Timber.w("LoginViewModel onGoogleSignInCancelled: $message")
                // A cancel leaves no message in the UI state, and no ErrorMessage event is
                // emitted.
                model.mutableUiState.update { it.copy(false, null) }
                model.analyticsTracker.trackUserAuthCancel(RegisterType.GOOGLE.value)
                ToastUtils.showShort(activity.getString(R.string.google_login_cancelled))
                activity.apply {
                    registerResult = RegisterResult.CANCEL
                }
            } else {
                val model = activity.viewModel
                val message = exception.message
                Timber.e("LoginViewModel onGoogleSignInFailed: $message")
                // The failure message goes into the second positional field of the UI state and
                // into the error tracking call.
                model.mutableUiState.update { it.copy(false, message) }
                model.analyticsTracker.trackUserAuthError(RegisterType.GOOGLE.value, null, message)
                model.loginEvents.tryEmit(ErrorMessage(message))
                activity.apply {
                    registerResult = RegisterResult.FAIL
                }
            }
            // Only the Google button is restored, matching the LoginStarted branch that disabled
            // only it. After a success it stays disabled.
            activity.binding.btnGoogleLogin.isEnabled = true
        }
    }
}
