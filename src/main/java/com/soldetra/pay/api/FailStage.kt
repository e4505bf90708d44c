package com.soldetra.pay.api

/** Step of the purchase flow at which a payment failed. */
enum class FailStage {
    SUBSCRIPTION_QUERY,
    ORDER_CREATE,
    BILLING_LAUNCH,
    GOOGLE_PAY,
    SERVER_VERIFY,
    CALLBACK,
    QUERY_RESPONSE
}
