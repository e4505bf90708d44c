/*
 * Carries an error type string as one kind of PhoneValidationResult.
 */
package com.soldetra.feature.account.impl.ui.login

data class BindError(
    val errorType: String
) : PhoneValidationResult
