package com.soldetra.pay.api

/**
 * Purchase flow failed
 *
 * @property message Error message
 * @property code Error code
 */
data class PurchaseFailed(
    override val message: String,
    override val code: Int
) : PaymentFailure(message, code)
