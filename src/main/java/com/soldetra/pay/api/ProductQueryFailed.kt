package com.soldetra.pay.api

/**
 * Product query failed
 *
 * @property message Error message
 * @property code Error code
 */
data class ProductQueryFailed(
    override val message: String,
    override val code: Int
) : PaymentFailure(message, code)
