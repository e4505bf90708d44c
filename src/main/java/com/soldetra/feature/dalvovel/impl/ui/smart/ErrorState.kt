/*
 * Failure UI state with an optional message; toString prints Error(message=…).
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

data class ErrorState(val message: String?) : SmartUiBase() {
    override fun toString(): String = "Error(message=$message)"
}
