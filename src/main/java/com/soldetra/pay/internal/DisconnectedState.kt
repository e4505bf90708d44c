package com.soldetra.pay.internal

/**
 * Shared stateless BillingState marking the disconnected case (a purchase wait that timed out).
 */
object DisconnectedState : BillingState()
