/*
 * UiState carrying the throwable from a failed lesson-detail load.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm

internal data class ErrorState(val error: Throwable) : UiState()
