package com.soldetra.feature.account.impl.ui.login

import account.login.SmartLoginResponse

/**
 * Smart login succeeded; [response] is the data returned by the API.
 */
internal data class LoginSuccess(
    val response: SmartLoginResponse,
) : PhoneUiState
