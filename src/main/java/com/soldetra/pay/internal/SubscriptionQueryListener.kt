/*
 * Adapts a purchases query callback to a waiting coroutine. An OK response resumes it with the
 * returned purchase list. Any other code logs, records an environment snapshot and resumes it with
 * a BillingException wrapping ProductQueryFailed.
 */
package com.soldetra.pay.internal

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.soldetra.pay.api.ProductQueryFailed
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber
import kotlin.coroutines.resume

/**
 * 查询用户已订阅列表的监听器。
 *
 * 成功时以 Purchase 列表恢复协程，
 * 失败时记录日志并以 BillingException 失败结果恢复。
 */
internal class SubscriptionQueryListener(
    private val deferred: CancellableContinuation<Result<List<Purchase>>>,
    private val billingManager: BillingManager
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        if (result.responseCode == BillingResponseCode.OK) {
            Timber.d("Query subscriptions success: ${purchases.size} subscriptions found")
            // The isActive guard skips resuming a coroutine that was cancelled or already resumed;
            // an empty list still counts as success.
            if (deferred.isActive) {
                deferred.resume(Result.success(purchases))
            }
        } else {
            Timber.e("Query subscriptions failed: ${result.responseCode} - ${result.debugMessage}")
            billingManager.logBillingEnvSnapshot("querySubscriptions", result.responseCode, result.debugMessage)
            if (deferred.isActive) {
                // A blank debug message becomes a fixed text, and the response code travels with
                // the error.
                val error = ProductQueryFailed(
                    result.debugMessage.ifBlank { "Query subscriptions failed" },
                    result.responseCode
                )
                deferred.resume(Result.failure(BillingException(error)))
            }
        }
    }
}
