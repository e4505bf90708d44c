package com.soldetra.pay.api

/**
 * Order creation failed
 *
 * @property message Error message
 */
data class OrderCreateFailed(override val message: String) : PaymentFailure(message, null)
