/*
 * Converts a product details query callback into a Result for a waiting coroutine. OK yields the
 * returned list. Other codes log, record an environment snapshot through BillingManager and yield
 * a BillingException wrapping ProductQueryFailed.
 */
package com.soldetra.pay.internal

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsResult
import com.soldetra.pay.api.ProductQueryFailed
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber
import kotlin.coroutines.resume

/**
 * 查询商品详情的响应处理器。
 *
 * 成功时以商品详情列表恢复协程，失败时以对应 Billing 错误的失败结果恢复。
 */
internal class ProductDetailsCallback(
    private val deferred: CancellableContinuation<Result<List<ProductDetails>>>,
    private val productIds: String,
    private val billingManager: BillingManager
) {
    fun onProductDetailsResponse(
        result: BillingResult,
        queryResult: QueryProductDetailsResult
    ) {
        if (result.responseCode == BillingResponseCode.OK) {
            // A null list from an OK response becomes an empty list, so callers get success with
            // no products rather than a failure.
            val productDetails = queryResult.productDetailsList ?: emptyList()
            if (deferred.isActive) {
                deferred.resume(Result.success(productDetails))
            }
        } else {
            // Logging and the snapshot happen even when the coroutine is no longer active; only
            // the resume is guarded.
            Timber.e("Query product details failed: ${result.responseCode} - ${result.debugMessage} (products=$productIds)")
            billingManager.logBillingEnvSnapshot("queryProductDetails", result.responseCode, result.debugMessage)
            if (deferred.isActive) {
                val error = ProductQueryFailed(result.debugMessage.ifBlank { "Query failed" }, result.responseCode)
                deferred.resume(Result.failure(BillingException(error)))
            }
        }
    }
}
