/*
 * Handles a failed price revalidation by recording a paywall FAIL result with QUERY_PRODUCT_FAILED
 * for the given plan, then emitting the generic purchase-load failure toast.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.analytics.ext.PayFailReason
import com.soldetra.core.analytics.ext.PayResult
import com.soldetra.core.analytics.ext.trackPaywallResult
import com.soldetra.core.common.locale.LocalizationManager

internal class RevalidatePriceFailureAction(
    private val viewModel: PayHomeViewModel,
    private val plan: String,
) {

    suspend fun run() {
        viewModel.analyticsTracker.trackPaywallResult(viewModel.paywallSource, PayResult.FAIL, plan, PayFailReason.QUERY_PRODUCT_FAILED)
        viewModel.effects.emit(PayHomeAction.ShowToastEvent(LocalizationManager.getString(R.string.pay_purchase_load_failed)))
    }
}
