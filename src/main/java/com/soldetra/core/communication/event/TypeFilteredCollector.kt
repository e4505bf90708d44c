/*
 * Collector adapter that forwards to upstream only events that are instances of eventType, casting
 * them to T, and silently drops every other event.
 */
package com.soldetra.core.communication.event

import kotlinx.coroutines.flow.FlowCollector

/**
 * 类型过滤的Collector
 */
class TypeFilteredCollector<T>(
    private val upstream: FlowCollector<T>,
    private val eventType: Class<CommunicationEvent>
) : FlowCollector<CommunicationEvent> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: CommunicationEvent) {
        if (eventType.isInstance(value)) {
            upstream.emit(value as T)
        }
    }
}
