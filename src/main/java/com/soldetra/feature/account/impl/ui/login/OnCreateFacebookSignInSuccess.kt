/*
 * A callable for Facebook login success that passes the access token string to the view model,
 * then re-enables the buttons.
 */
package com.soldetra.feature.account.impl.ui.login

import com.facebook.login.LoginResult

private class OnCreateFacebookSignInSuccess(
    private val activity: LoginAccountActivity
) : (LoginResult) -> Unit {

    override fun invoke(result: LoginResult) {
        activity.viewModel.onFacebookSignInSuccess(
            result.accessToken.token
        )
        activity.enableButtons()
    }
}
