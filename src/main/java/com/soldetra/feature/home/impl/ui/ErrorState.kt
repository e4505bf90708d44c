/*
 * Error UI state that wraps a Throwable; toString prints it as Error(error=...).
 */
package com.soldetra.feature.home.impl.ui

data class ErrorState(val error: Throwable) : HomeUiBase() {
    override fun toString(): String = "Error(error=$error)"
}
