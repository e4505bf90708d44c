/*
 * Re-queries the billing price of one product with the FETCH_CURRENT policy and the
 * pay_click_revalidate tag. It returns the raw Result for the caller to interpret. Subscriptions
 * and other product types go through different query methods on the pay callback, which is cast to
 * PayServiceImpl.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.feature.pay.impl.service.PayServiceImpl
import com.soldetra.pay.api.BillingFetchPolicy
import com.soldetra.pay.api.PriceQueryResult
import com.soldetra.pay.api.ProductPrice
import com.soldetra.pay.api.ProductType

internal class RevalidatePriceAction(
    private val currentPrice: ProductPrice,
    private val viewModel: PayHomeViewModel,
    private val snap: PriceSnapshot,
    private val freeTrialIds: Set<String>,
) {

    suspend fun run(): Result<PriceQueryResult> {
            val pid = currentPrice.productId
            val type = currentPrice.productType
            val freshResult = if (type == ProductType.SUBS) {
                // The snapshot's cached subscription id takes priority over the product id, and a
                // missing base plan id queries with an empty list.
                val subscriptionId = snap.cachedSubscriptionId ?: pid
                val basePlanId = currentPrice.basePlanId
                val basePlanIds = if (basePlanId != null) listOf(basePlanId) else emptyList()
                (viewModel.payCallback as PayServiceImpl).querySubscriptionPrices(
                    subscriptionId, basePlanIds,
                    freeTrialIds, BillingFetchPolicy.FETCH_CURRENT,
                    "pay_click_revalidate",
                )
            } else {
                // Non-subscription products are queried as a one-entry map from product id to
                // type.
                val productIdToType = mapOf(pid to type)
                (viewModel.payCallback as PayServiceImpl).queryPrices(
                    productIdToType,
                    BillingFetchPolicy.FETCH_CURRENT, "pay_click_revalidate"
                )
            }
        return freshResult
    }
}
