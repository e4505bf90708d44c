/*
 * Billing state for a failed purchase, carrying the failure and the stage where it occurred.
 */
package com.soldetra.pay.internal

import com.soldetra.pay.api.FailStage
import com.soldetra.pay.api.PaymentFailure

data class FailedPurchase(val error: PaymentFailure, val stage: FailStage) : BillingState() {
    override fun toString(): String = "Failed(error=$error, stage=$stage)"
}
