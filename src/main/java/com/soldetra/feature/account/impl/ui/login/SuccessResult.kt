package com.soldetra.feature.account.impl.ui.login

import account.login.LoginMethodsResponse

data class SuccessResult(
    val result: LoginMethodsResponse?
) : LoginUiEvent {
    /**
     * Prints as "Success(r=...)"; result may be null.
     */
    override fun toString(): String = "Success(r=$result)"
}
