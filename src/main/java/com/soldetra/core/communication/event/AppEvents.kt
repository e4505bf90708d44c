package com.soldetra.core.communication.event

/** Posted when the user logs out (by AccountHelper's logout callback). */
object LogoutEvent : CommunicationEvent()

/** Posted (sticky) when a purchase has been verified and the profile refreshed. */
object PurchaseSuccessEvent : CommunicationEvent()

/** Posted when a sign-in result should make the sidebar reload the user's data. */
object SignResultEvent : CommunicationEvent()
