/*
 * Broadcasts events to collectors through one shared flow, filtered by requested class, and
 * remembers the last event posted for each exact runtime class. Sticky observers get that
 * remembered event first. Only post updates it, and removeSticky clears it.
 */
package com.soldetra.core.communication.event

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onStart

class SharedFlowEventBus : EventBus {

    /**
     * With no replay, events emitted while nobody collects are lost. Once the 64 extra slots fill,
     * the oldest event is dropped, so emit never suspends.
     */
    private val eventFlow = MutableSharedFlow<CommunicationEvent>(
        replay = 0, extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    @PublishedApi
    internal val stickyEvents = ConcurrentHashMap<Class<out CommunicationEvent>, CommunicationEvent>()

    @Suppress("UNCHECKED_CAST")
    override fun <T : CommunicationEvent> observe(eventType: Class<T>): Flow<T> =
        eventFlow.filter { eventType.isInstance(it) } as Flow<T>

    @Suppress("UNCHECKED_CAST")
    override fun <T : CommunicationEvent> observeSticky(eventType: Class<T>): Flow<T> =
        (eventFlow.filter { eventType.isInstance(it) } as Flow<T>).onStart {
            // Each new collector first gets the last posted event of this type, if any
            stickyEvents[eventType]?.let { initial -> emit(eventType.cast(initial)) }
        }

    override suspend fun post(event: CommunicationEvent) {
        // Keyed by exact class, so observeSticky with a supertype finds nothing for a subclass
        // event.
        stickyEvents[event.javaClass] = event
        eventFlow.emit(event)
    }

    override fun tryPost(event: CommunicationEvent): Boolean = eventFlow.tryEmit(event)

    override fun removeSticky(eventType: Class<out CommunicationEvent>) {
        stickyEvents.remove(eventType)
    }
}
