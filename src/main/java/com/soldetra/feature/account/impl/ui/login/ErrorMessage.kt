/*
 * Login event carrying an optional message; toString prints it as Error(...).
 */
package com.soldetra.feature.account.impl.ui.login

data class ErrorMessage(val message: String?) : LoginEvent {
    override fun toString(): String = "Error(message=$message)"
}
