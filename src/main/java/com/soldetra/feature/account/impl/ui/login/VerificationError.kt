/*
 * Carries an error type string as a PhoneValidationResult, kept separate from BindError.
 */
package com.soldetra.feature.account.impl.ui.login

data class VerificationError(
    val errorType: String
) : PhoneValidationResult
