/*
 * Billing state wrapping a purchase that is still pending.
 */
package com.soldetra.pay.internal

import com.android.billingclient.api.Purchase

data class PendingPurchase(val purchase: Purchase) : BillingState() {
    override fun toString(): String = "Pending(purchase=$purchase)"
}
