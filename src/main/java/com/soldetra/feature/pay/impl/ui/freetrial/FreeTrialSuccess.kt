/*
 * State for a loaded free-trial page: the product, its optional price, trial days and plan type,
 * plus countdown fields and a submitting flag.
 */
package com.soldetra.feature.pay.impl.ui.freetrial

import com.soldetra.feature.pay.impl.data.model.PayProduct
import com.soldetra.pay.api.ProductPrice

/**
 * Free trial data loaded successfully, ready for user interaction.
 * Contains the product price and optional countdown data.
 */
public data class FreeTrialSuccess(
    val trialProduct: PayProduct,
    val productPrice: ProductPrice?,
    val trialDays: Int?,
    val planType: String?,
    val countdownHours: Long,
    val countdownMinutes: Long,
    val countdownSeconds: Long,
    val submitting: Boolean,
) : UiState() {
    /**
     * Starts the countdown at 0:00:00 with submitting set to false.
     */
    public constructor(trialProduct: PayProduct, productPrice: ProductPrice?, trialDays: Int?, planType: String?) : this(
        trialProduct, productPrice, trialDays, planType, 0, 0, 0, false,
    )

    /**
     * Prints the class as Success; equals, hashCode and copy still cover all eight fields.
     */
    override fun toString(): String =
        "Success(trialProduct=$trialProduct, productPrice=$productPrice, trialDays=$trialDays, planType=$planType" +
            ", countdownHours=$countdownHours, countdownMinutes=$countdownMinutes, countdownSeconds=$countdownSeconds" +
            ", submitting=$submitting)"
}
