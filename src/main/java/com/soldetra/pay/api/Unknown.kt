package com.soldetra.pay.api

/**
 * Unknown error
 *
 * @property message Error message
 */
data class Unknown(override val message: String) : PaymentFailure(message, null)
