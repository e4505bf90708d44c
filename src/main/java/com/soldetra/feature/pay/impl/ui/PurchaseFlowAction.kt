/*
 * Runs one purchase for a product. It takes a per-product idempotency lock from the payment event
 * hub, revalidates the price and launches the billing purchase. It then hands the result to the
 * view model and, on success, publishes a payment event. Once the lock is held, the finally block
 * clears the purchasing, submitting and verifying flags and releases the lock on every exit.
 */
package com.soldetra.feature.pay.impl.ui

import android.app.Activity
import com.soldetra.feature.pay.impl.data.model.PayProduct
import com.soldetra.pay.api.ProductPrice
import com.soldetra.pay.api.Success
import com.soldetra.pay.internal.PurchaseSuccess
import com.soldetra.pay.internal.SuccessResult
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class PurchaseFlowAction(
    private val viewModel: PayHomeViewModel,
    private val purchaseProductId: String,
    private val productPrice: ProductPrice,
    private val plan: String,
    private val serverProduct: PayProduct?,
    private val activity: Activity,
    private val snap: PriceSnapshot,
) {

    suspend fun run() {
        // A repeat request for the same product while one is running returns here without touching
        // the lock it does not own.
        if (!viewModel.paymentEventHub.tryAcquireIdempotency(purchaseProductId)) {
            Timber.d("Purchase already in progress for $purchaseProductId")
            viewModel.uiState.update { it.copy(submitting = false) }
            return
        }
        try {
            val freshPrice = viewModel.revalidatePrice(productPrice, plan, serverProduct)
            // A null price means revalidation failed; returning here still runs the finally block,
            // which releases the lock.
            if (freshPrice == null) {
                viewModel.uiState.update { it.copy(submitting = false) }
                return
            }
            viewModel.purchasing = true
            val state = viewModel.purchaseHelper.purchase(
                activity,
                freshPrice,
                serverProduct?.upgradeType,
                serverProduct?.platformProductId,
                serverProduct?.productId ?: 0,
                serverProduct?.platformProductId,
                snap.cachedSubscriptionId,
            )
            viewModel.purchasing = false
            viewModel.handlePurchaseResult(state, freshPrice, activity)
            if (state is Success) {
                // Restored purchases publish the plain SuccessResult rather than a
                // product-specific PurchaseSuccess.
                val checkResult = if (state.isRestored) SuccessResult else PurchaseSuccess(purchaseProductId)
                viewModel.paymentEventHub.publishPaymentEvent(checkResult)
            }
        } finally {
            viewModel.purchasing = false
            viewModel.uiState.update { it.copy(submitting = false, verifying = false) }
            viewModel.paymentEventHub.releaseIdempotency(purchaseProductId)
        }
    }
}
