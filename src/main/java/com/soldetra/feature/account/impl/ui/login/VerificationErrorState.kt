/*
 * Carries a verification error type string as an AccountBindListener value.
 */
package com.soldetra.feature.account.impl.ui.login

data class VerificationErrorState(
    val errorType: String
) : AccountBindListener
