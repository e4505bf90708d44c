/*
 * Wraps a LoginResponse as the successful PhoneValidationResult.
 */
package com.soldetra.feature.account.impl.ui.login

import account.login.LoginResponse

data class BindSuccess(
    val parentInfo: LoginResponse
) : PhoneValidationResult
