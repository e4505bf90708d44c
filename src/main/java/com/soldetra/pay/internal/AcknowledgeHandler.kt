/*
 * Turns the billing client's acknowledge callback into a Result for a suspended coroutine. An OK
 * response code resumes it with success. Any other code resumes it with a failure wrapping an
 * Unknown error built from the debug message.
 */
package com.soldetra.pay.internal

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.soldetra.pay.api.Unknown
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber
import kotlin.coroutines.resume

/**
 * 订单确认结果的回调处理器。
 *
 * 调用 acknowledgePurchase 完成后，收到 BillingResult 回调，
 * 据此成功则以成功结果恢复协程，失败则以 BillingException 失败结果恢复。
 */
internal class AcknowledgeHandler(
    private val purchaseToken: String,
    private val deferred: CancellableContinuation<Result<Unit>>
) {
    fun onAcknowledgeResult(result: BillingResult) {
        if (result.responseCode == BillingResponseCode.OK) {
            Timber.d("Purchase acknowledged successfully: token=${purchaseToken.take(20)}...")
            if (deferred.isActive) deferred.resume(Result.success(Unit))
        } else {
            Timber.e("Acknowledge failed: code=${result.responseCode}, msg=${result.debugMessage}")
            if (deferred.isActive) {
                // A blank debug message is replaced by a fixed text, and the response code is only
                // logged, not kept on the error.
                val error = Unknown(result.debugMessage.ifBlank { "Acknowledge failed" })
                deferred.resume(Result.failure(BillingException(error)))
            }
        }
    }
}
