/*
 * Holds one recognizer marker and a flow collector so the marker can be emitted later from a
 * suspend call.
 */
package com.soldetra.core.ai

import kotlinx.coroutines.flow.FlowCollector

/** 将识别结果发送给当前的收集方 */
internal class DispatchResultCollector(
    private val flow: FlowCollector<RecognizerMarker>,
    private val result: RecognizerMarker,
) {
    suspend fun emitResult() {
        flow.emit(result)
    }
}
