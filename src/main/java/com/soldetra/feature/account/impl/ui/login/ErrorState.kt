/*
 * UI event carrying an optional error message, printed as Error(message=...).
 */
package com.soldetra.feature.account.impl.ui.login

data class ErrorState(
    val message: String?
) : LoginUiEvent {
    override fun toString(): String = "Error(message=$message)"
}
