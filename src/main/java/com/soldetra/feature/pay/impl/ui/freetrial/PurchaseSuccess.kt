/*
 * Successful purchase event with the amount and currency for tracking.
 */
package com.soldetra.feature.pay.impl.ui.freetrial

public data class PurchaseSuccess(
    public val amount: Double,
    public val currency: String,
) : UiEvent()
