package com.soldetra.core.common

/**
 * The Cobra payment switch: whether purchases are routed through the Cobra payment service
 * instead of the store billing flow, and whether that service last reported itself unavailable.
 * Paywalls check both before starting a purchase. Nothing in this build turns the mode on, so
 * purchases take the billing path and its own guards.
 */
object CobraPaymentHelper {
    @Volatile
    var isUseCobraPaymentMode: Boolean = false

    /** Set when the Cobra payment service reports it cannot take payments, cleared when it can. */
    @Volatile
    var serviceAvailabilityError: Boolean = false

    fun isCobraPaymentServiceAvailabilityErrorState(): Boolean = serviceAvailabilityError
}
