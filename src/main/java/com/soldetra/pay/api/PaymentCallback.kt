/*
 * The payment service's contract: Play Billing connection state, purchases and upgrades that
 * suspend until a PaymentState is ready, and Result-wrapped queries for the current subscription
 * and prices.
 */
package com.soldetra.pay.api

import android.app.Activity
import kotlinx.coroutines.flow.StateFlow

/**
 * The payment service: Play Billing connection state, prices, the current subscription and the
 * purchase flows (implemented by PayServiceImpl).
 */
interface PaymentCallback {
    val connectionFlow: StateFlow<BillingConnectionState>

    fun cancelPurchase()

    suspend fun purchase(
        activity: Activity,
        productPrice: ProductPrice,
        basePlanId: String?,
        orderType: Int,
        scene: String?
    ): PaymentState

    /**
     * Unlike purchase, this needs the purchase token of the subscription being replaced and a
     * ReplacementMode whose value is the Play constant.
     */
    suspend fun upgradeSubscription(
        activity: Activity,
        productPrice: ProductPrice,
        oldPurchaseToken: String,
        replacementMode: ReplacementMode,
        basePlanId: String?,
        orderType: Int,
        scene: String?
    ): PaymentState

    suspend fun queryCurrentSubscription(productIds: List<String>): Result<CurrentSubscription?>

    /**
     * products maps each product id to its Play type; policy chooses how the price cache is used.
     */
    suspend fun queryPrices(
        products: Map<String, ProductType>,
        policy: BillingFetchPolicy?,
        scene: String?
    ): Result<PriceQueryResult>

    suspend fun querySubscriptionPrices(
        subscriptionId: String,
        basePlanIds: List<String>,
        freeTrialBasePlanIds: Set<String>,
        policy: BillingFetchPolicy?,
        scene: String?
    ): Result<PriceQueryResult>
}
