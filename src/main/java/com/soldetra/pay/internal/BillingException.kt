package com.soldetra.pay.internal

import com.soldetra.pay.api.PayError

/**
 * [Exception] that wraps a [PayError]; its message is the error's message.
 *
 * Layer: internal/
 */
class BillingException(val payError: PayError) : Exception(payError.message)
