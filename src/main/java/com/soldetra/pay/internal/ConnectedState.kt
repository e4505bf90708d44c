package com.soldetra.pay.internal

/**
 * Shared stateless BillingState marking the connected case (the user closed the purchase flow).
 */
object ConnectedState : BillingState()
