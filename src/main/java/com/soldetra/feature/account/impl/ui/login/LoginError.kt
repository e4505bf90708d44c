package com.soldetra.feature.account.impl.ui.login

/**
 * Smart login failed.
 * [errorType] is a stable code: `incorrect_code`, `code_expired`, `too_many`, `network`, `generic`.
 */
internal data class LoginError(
    val errorType: String,
) : AccountBindListener
