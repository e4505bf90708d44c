package com.soldetra.core.communication.event

/**
 * Equality compares the user id only.
 */
data class UserLogin(
    val userId: String
) : CommunicationEvent()
