package com.soldetra.pay.api

/**
 * Base of the payment errors; [code] may be null when the failure carries no numeric code.
 */
abstract class PaymentFailure(
    open val message: String,
    open val code: Int?
)
