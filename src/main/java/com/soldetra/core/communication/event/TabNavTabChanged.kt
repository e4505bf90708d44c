package com.soldetra.core.communication.event

/**
 * Equality compares the route only.
 */
data class TabNavTabChanged(
    val route: String
) : CommunicationEvent()
