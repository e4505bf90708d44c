package com.soldetra.pay.api

import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams

/** Subscription replacement mode of an upgrade; [value] is the Play Billing constant. */
enum class ReplacementMode(val value: Int) {
    WITH_TIME_PRORATION(SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION),
    CHARGE_PRORATED_PRICE(SubscriptionUpdateParams.ReplacementMode.CHARGE_PRORATED_PRICE),
    WITHOUT_PRORATION(SubscriptionUpdateParams.ReplacementMode.WITHOUT_PRORATION),
    CHARGE_FULL_PRICE(SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE),
    DEFERRED(SubscriptionUpdateParams.ReplacementMode.DEFERRED)
}
