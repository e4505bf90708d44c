/*
 * UI success event carrying optional LoginMethods, printed as Success(r=...).
 */
package com.soldetra.feature.account.impl.ui.login

import account.login.LoginMethods

data class SuccessResult(
    val result: LoginMethods?
) : LoginUiEvent {
    override fun toString(): String = "Success(r=$result)"
}
