package com.soldetra.pay.api

import com.android.billingclient.api.BillingClient

/** Play product type of a price or purchase. */
enum class ProductType {
    SUBS,
    INAPP;

    /** The Play Billing product type string ("subs" / "inapp"). */
    fun toBillingType(): String = when (this) {
        SUBS -> BillingClient.ProductType.SUBS
        INAPP -> BillingClient.ProductType.INAPP
    }
}
