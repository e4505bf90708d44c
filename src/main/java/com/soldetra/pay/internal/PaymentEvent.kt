package com.soldetra.pay.internal

/** The payment events the prefetch service publishes, under the name the paywalls use. */
typealias PaymentEvent = CheckResult

/** Published when this device has no Play Billing (the screens then say so). */
object DeviceUnsupported : CheckResult()

/** Published when the price of [productId] was refreshed. */
data class PriceUpdated(val productId: String) : CheckResult()
