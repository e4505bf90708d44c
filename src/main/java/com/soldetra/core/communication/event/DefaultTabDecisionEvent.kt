/*
 * Bus event carrying the default tab name plus an abTest flag.
 */
package com.soldetra.core.communication.event

data class DefaultTabDecisionEvent(
    val defaultTab: String,
    val abTest: Boolean
) : CommunicationEvent()
