/*
 * Suspend function object that replays at most one event: on invoke it reads the bus's sticky
 * event cached under eventType and, if present, emits it cast unchecked to T.
 */
package com.soldetra.core.communication.event

import kotlinx.coroutines.flow.FlowCollector

internal class StickyEventCollector<T>(
    private val bus: SharedFlowEventBus,
    private val eventType: Class<CommunicationEvent>
) : suspend (FlowCollector<T>) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<T>) {
        // 先发送该类型已缓存的粘性事件
        val stickyEvent = bus.stickyEvents[eventType] as? CommunicationEvent
        if (stickyEvent != null) {
            collector.emit(stickyEvent as T)
        }
    }
}
