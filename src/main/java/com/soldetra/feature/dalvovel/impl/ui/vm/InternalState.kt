/*
 * Pairs a UiState with its isSilent flag; StateMapper later drops the flag.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm

internal data class InternalState(
    val uiState: UiState,
    val isSilent: Boolean
)
