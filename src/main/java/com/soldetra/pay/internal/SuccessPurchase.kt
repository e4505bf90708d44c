/*
 * Billing state for a completed purchase, flagging whether it was restored rather than newly made.
 */
package com.soldetra.pay.internal

import com.android.billingclient.api.Purchase

data class SuccessPurchase(val purchase: Purchase, val isRestored: Boolean) : BillingState() {
    override fun toString(): String = "Success(purchase=$purchase, isRestored=$isRestored)"
}
