package com.soldetra.pay.api

/**
 * Shared stateless PaymentState (the purchase was canceled).
 */
object DefaultPaymentState : PaymentState()
