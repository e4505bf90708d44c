package com.soldetra.core.communication.event

import kotlinx.coroutines.flow.Flow

/**
 * The app-wide event bus (implemented by [SharedFlowEventBus]). Sticky observation replays the last event posted
 * with [post] of that exact type.
 */
interface EventBus {
    fun <T : CommunicationEvent> observe(eventType: Class<T>): Flow<T>

    fun <T : CommunicationEvent> observeSticky(eventType: Class<T>): Flow<T>

    suspend fun post(event: CommunicationEvent)

    fun tryPost(event: CommunicationEvent): Boolean

    fun removeSticky(eventType: Class<out CommunicationEvent>)
}
