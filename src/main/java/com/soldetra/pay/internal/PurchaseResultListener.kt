/*
 * Turns purchase callbacks from the billing client into at most one completePurchase call on
 * BillingManager per callback. That call gets a SuccessPurchase, PendingPurchase or FailedPurchase
 * and, for a fresh purchase update, the matched Purchase. Both paths read the pending request
 * under purchaseLock and match the returned purchases against it. An owned purchases query marks
 * successes as restored, while a purchase update does not. An ITEM_ALREADY_OWNED update with a
 * pending request calls queryOwnedPurchases instead of completing directly.
 */
package com.soldetra.pay.internal

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.soldetra.pay.api.BillingFlowFailed
import com.soldetra.pay.api.FailStage
import com.soldetra.pay.api.PurchaseFailed
import com.soldetra.pay.api.Unknown
import timber.log.Timber

/**
 * 查询已购列表及购买更新的响应处理器。
 *
 * 从返回列表中查找与当前待购请求匹配的订单，映射到对应的 PurchaseResult 状态。
 */
internal class PurchaseResultListener(
    private val billingManager: BillingManager
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        // Any non-OK response fails the purchase with its response code and no Purchase object.
        if (result.responseCode != BillingResponseCode.OK) {
            val message = result.debugMessage.ifBlank { "Query owned purchases failed" }
            billingManager.completePurchase(
                FailedPurchase(
                    error = PurchaseFailed(message, result.responseCode),
                    stage = FailStage.GOOGLE_PAY
                ),
                null
            )
            return
        }

        // Only the reference is read under the lock; the matching below runs on that snapshot.
        val pending = synchronized(billingManager.purchaseLock) {
            billingManager.pendingPurchase
        }

        // Matches only by product ID containment rather than through matchesPurchase. With no
        // pending request, matched stays null and the branch below fails the purchase.
        val matched = pending?.let { request ->
            purchases.firstOrNull { it.products.contains(request.expectedProductId) }
        }

        if (matched != null) {
            // Within this branch, this result shadows the BillingResult parameter. PURCHASED maps
            // to a restored success.
            val result = when (matched.purchaseState) {
                Purchase.PurchaseState.PURCHASED ->
                    SuccessPurchase(purchase = matched, isRestored = true)
                Purchase.PurchaseState.PENDING ->
                    PendingPurchase(purchase = matched)
                else -> FailedPurchase(
                    error = Unknown("Unknown purchase state: ${matched.purchaseState}"),
                    stage = FailStage.GOOGLE_PAY
                )
            }
            billingManager.completePurchase(result, null)
        } else {
            billingManager.completePurchase(
                FailedPurchase(
                    error = Unknown("No matching owned purchase"),
                    stage = FailStage.GOOGLE_PAY
                ),
                null
            )
        }
    }

    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        Timber.d("purchasesUpdatedListener: code=${result.responseCode}, purchases=${purchases?.size}")
        when (val code = result.responseCode) {
            BillingResponseCode.OK -> {
                val hasPending = synchronized(billingManager.purchaseLock) {
                    billingManager.pendingPurchase != null
                }
                // Without a pending request, an OK update is only logged and no completion
                // happens.
                if (!hasPending) {
                    Timber.d("Purchase update received without pending request")
                } else if (!purchases.isNullOrEmpty()) {
                    // The pending request is read again under a separate lock. If it was cleared
                    // in between, matched is null and the purchase fails below.
                    val pending = synchronized(billingManager.purchaseLock) {
                        billingManager.pendingPurchase
                    }

                    val matched = pending?.let { request ->
                        purchases.firstOrNull { billingManager.matchesPurchase(request, it) }
                    }

                    if (matched == null) {
                        Timber.w("No matching purchase for pending request, size=${purchases.size}")
                        billingManager.completePurchase(
                            FailedPurchase(
                                error = Unknown("No matching purchase returned"),
                                stage = FailStage.GOOGLE_PAY
                            ),
                            null
                        )
                    } else {
                        // Here isRestored is false and the matched Purchase is passed along,
                        // unlike the owned-purchase path.
                        val purchaseResult = when (matched.purchaseState) {
                            Purchase.PurchaseState.PURCHASED ->
                                SuccessPurchase(purchase = matched, isRestored = false)
                            Purchase.PurchaseState.PENDING ->
                                PendingPurchase(purchase = matched)
                            else -> FailedPurchase(
                                error = Unknown("Unknown purchase state: ${matched.purchaseState}"),
                                stage = FailStage.GOOGLE_PAY
                            )
                        }
                        billingManager.completePurchase(purchaseResult, matched)
                    }
                } else {
                    // A pending request with a null or empty purchase list fails as "No purchase
                    // returned".
                    billingManager.completePurchase(
                        FailedPurchase(
                            error = Unknown("No purchase returned"),
                            stage = FailStage.GOOGLE_PAY
                        ),
                        null
                    )
                }
            }
            // Cancellation completes as a failure whether or not a request is pending.
            BillingResponseCode.USER_CANCELED ->
                billingManager.completePurchase(
                    FailedPurchase(BillingFlowFailed("User canceled", BillingResponseCode.USER_CANCELED), FailStage.GOOGLE_PAY),
                    null
                )
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                val hasPending = synchronized(billingManager.purchaseLock) {
                    billingManager.pendingPurchase != null
                }
                if (!hasPending) {
                    Timber.d("Already owned update received without pending request")
                } else {
                    // Resolution is left to the owned purchases query, so no completion happens
                    // here.
                    billingManager.queryOwnedPurchases()
                }
            }
            else -> {
                Timber.e("purchasesUpdatedListener error: responseCode=$code, debugMessage=${result.debugMessage}")
                // For any other code, a blank message is replaced and the raw response code is
                // kept in PurchaseFailed.
                val message = result.debugMessage.ifBlank { "Purchase failed" }
                billingManager.completePurchase(
                    FailedPurchase(
                        error = PurchaseFailed(message, result.responseCode),
                        stage = FailStage.GOOGLE_PAY
                    ),
                    null
                )
            }
        }
    }
}
