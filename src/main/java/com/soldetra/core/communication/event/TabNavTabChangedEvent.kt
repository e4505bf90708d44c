/*
 * Bus event carrying the route of the tab that was changed to.
 */
package com.soldetra.core.communication.event

data class TabNavTabChangedEvent(
    val route: String
) : CommunicationEvent()
