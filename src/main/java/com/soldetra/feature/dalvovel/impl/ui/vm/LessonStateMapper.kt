/*
 * Maps every Unit emission to EmptyUiState.INSTANCE and forwards it to the wrapped collector.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm

import kotlinx.coroutines.flow.FlowCollector

internal class LessonStateMapper(private val upstream: FlowCollector<UiState>) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        upstream.emit(EmptyUiState.INSTANCE)
    }
}
