/*
 * Bus event carrying the user IDs before and after an account switch.
 */
package com.soldetra.core.communication.event

data class AccountSwitchEvent(
    val fromUserId: String,
    val toUserId: String
) : CommunicationEvent()
