/*
 * Handles a failed Facebook login by putting the exception message into the UI state, tracking an
 * auth error and emitting an ErrorMessage login event. It then marks the register result as failed
 * and re-enables the buttons.
 */
package com.soldetra.feature.account.impl.ui.login

import com.facebook.FacebookException
import com.soldetra.core.analytics.ext.RegisterResult
import com.soldetra.core.analytics.ext.RegisterType
import com.soldetra.core.analytics.ext.trackUserAuthError
import kotlinx.coroutines.flow.update
import timber.log.Timber

class FacebookErrorHandler(private val activity: LoginAccountActivity) : (FacebookException) -> Unit {
    override fun invoke(error: FacebookException) {
        val model = activity.viewModel
        val message = error.message
        // The message may be null; it is logged, stored and tracked as is, and no error code is
        // available here.
        Timber.e("LoginViewModel onFacebookSignInFailed: $message, code: null")
        model.mutableUiState.update { it.copy(false, message) }
        model.analyticsTracker.trackUserAuthError(RegisterType.FACEBOOK.value, null, message)
        // The emission's return value is ignored; when LoginEventCollector handles the event, it
        // shows the message or a fallback.
        model.loginEvents.tryEmit(ErrorMessage(message))
        activity.apply {
            registerResult = RegisterResult.FAIL
        }
        activity.enableButtons()
    }
}
