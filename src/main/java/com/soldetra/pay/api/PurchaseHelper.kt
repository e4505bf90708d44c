/*
 * Chooses between upgrading an existing subscription and starting a fresh purchase, then forwards
 * the request to the payment service. purchase checks the upgrade type. performUpgrade looks up
 * the current subscription and falls back to startNewPurchase when none is found. startNewPurchase
 * makes the plain purchase call. All three methods pass their arguments on, mapping productId to
 * basePlanId, quantity to orderType and accountId to scene.
 */
package com.soldetra.pay.api

import android.app.Activity
import com.soldetra.feature.pay.impl.service.PayServiceImpl
import timber.log.Timber

/**
 * 购买辅助类
 * 封装了升级订阅 vs 新购买的复杂逻辑
 */
class PurchaseHelper(val payService: PaymentCallback) {

    suspend fun purchase(
        activity: Activity,
        productPrice: ProductPrice,
        upgradeType: String?,
        productId: String?,
        quantity: Int,
        accountId: String?,
        currentActiveProductId: String?
    ): Any {
        // Only the exact string UPGRADE selects the upgrade path, so null, other casing or any
        // other value leads to a new purchase.
        val isUpgrade = upgradeType == "UPGRADE"
        Timber.d("PurchaseHelper.purchase: upgradeType=$upgradeType, shouldUpgrade=$isUpgrade, productId=$quantity, basePlanId=${productPrice.basePlanId}")

        return if (isUpgrade) {
            performUpgrade(activity, productPrice, productId, quantity, accountId, currentActiveProductId)
        } else {
            startNewPurchase(activity, productPrice, productId, quantity, accountId)
        }
    }

    suspend fun performUpgrade(
        activity: Activity,
        productPrice: ProductPrice,
        productId: String?,
        quantity: Int,
        accountId: String?,
        currentActiveProductId: String?
    ): Any {
        Timber.d("PurchaseHelper.performUpgrade: querying subscription, subscriptionId=$currentActiveProductId")
        
        // With no current product id the lookup is skipped and oldSubscription stays null, and a
        // failed query also yields null through getOrNull, so both cases fall back to a new
        // purchase.
        val oldSubscription = if (currentActiveProductId != null) {
            val subscriptionIds = listOf(currentActiveProductId)
            (payService as PayServiceImpl).queryCurrentSubscription(subscriptionIds).getOrNull()
        } else {
            null
        }

        return if (oldSubscription != null) {
            // Only the first 10 characters of the old token are written to the log.
            Timber.d("PurchaseHelper: executing UPGRADE flow, oldToken=${oldSubscription.purchaseToken.take(10)}...")
            (payService as PayServiceImpl).upgradeSubscription(
                activity = activity,
                productPrice = productPrice,
                oldPurchaseToken = oldSubscription.purchaseToken,
                replacementMode = ReplacementMode.CHARGE_FULL_PRICE,
                basePlanId = productId,
                orderType = quantity,
                scene = accountId
            )
        } else {
            Timber.w("PurchaseHelper: no subscription found, FALLBACK to NEW PURCHASE flow")
            startNewPurchase(activity, productPrice, productId, quantity, accountId)
        }
    }

    suspend fun startNewPurchase(
        activity: Activity,
        productPrice: ProductPrice,
        productId: String?,
        quantity: Int,
        accountId: String?
    ): Any {
        Timber.d("PurchaseHelper: executing NEW PURCHASE flow, productId=$quantity")
        return (payService as PayServiceImpl).purchase(
            activity = activity,
            productPrice = productPrice,
            basePlanId = productId,
            orderType = quantity,
            scene = accountId
        )
    }
}
