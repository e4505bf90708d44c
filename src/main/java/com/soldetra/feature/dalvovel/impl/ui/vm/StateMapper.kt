/*
 * Unwraps each InternalState and forwards only its UiState to the wrapped collector, discarding
 * the isSilent flag.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm

import kotlinx.coroutines.flow.FlowCollector

internal class StateMapper(private val upstream: FlowCollector<UiState>) : FlowCollector<InternalState> {
    override suspend fun emit(value: InternalState) {
        upstream.emit(value.uiState)
    }
}
