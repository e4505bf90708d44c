package com.soldetra.pay.internal

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.soldetra.pay.api.FailStage
import com.soldetra.pay.api.Unknown

/**
 * The [BillingState] of a purchase Play reported with OK for the pending request: PURCHASED is a
 * success for the server to verify, PENDING waits for the payment, any other state fails.
 */
internal fun InProgressPurchase(purchase: Purchase, billingResult: BillingResult): BillingState =
    when (purchase.purchaseState) {
        Purchase.PurchaseState.PURCHASED -> SuccessPurchase(purchase, isRestored = false)
        Purchase.PurchaseState.PENDING -> PendingPurchase(purchase)
        else -> FailedPurchase(
            Unknown("Unknown purchase state: ${purchase.purchaseState} (code=${billingResult.responseCode})"),
            FailStage.CALLBACK
        )
    }
