package com.soldetra.pay.internal

import com.soldetra.pay.api.PaymentFailure

/**
 * [Exception] that wraps a [PaymentFailure]; its message is the error's message.
 *
 * Layer: internal/
 */
class BillingException(val payError: PaymentFailure) : Exception(payError.message)
