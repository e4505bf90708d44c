/*
 * Bus event carrying the ID of the user who logged in.
 */
package com.soldetra.core.communication.event

data class UserLoginEvent(
    val userId: String
) : CommunicationEvent()
