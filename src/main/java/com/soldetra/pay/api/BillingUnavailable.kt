package com.soldetra.pay.api

/**
 * Billing client is not available
 *
 * @property message Error message
 * @property code Error code
 */
data class BillingUnavailable(
    override val message: String,
    override val code: Int
) : PaymentFailure(message, code)
