package com.soldetra.pay.api

/**
 * Billing flow launch failed
 *
 * @property message Error message
 * @property code Launch error code
 */
data class BillingFlowFailed(
    override val message: String,
    override val code: Int
) : PaymentFailure(message, code)
