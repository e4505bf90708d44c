/*
 * Bridges the billing client's connection callbacks to a coroutine waiting on setup and to
 * BillingManager's shared state. Every setup result and every disconnect updates connectionState.
 * A setup result also records a diagnostic snapshot, sends analytics and resumes the coroutine
 * with success or a BillingException, but only while setupDeferred is still active.
 */
package com.soldetra.pay.internal

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.soldetra.core.analytics.ext.trackBillingConnectDiag
import com.soldetra.pay.api.BillingConnectionState
import com.soldetra.pay.api.BillingUnavailable
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber
import kotlin.coroutines.resume

/**
 * BillingClient 连接建立/断开的回调监听器。
 *
 * 封装了连接建立成功/失败和断开三种事件的处理逻辑：
 * - 成功：更新连接状态为 CONNECTED，记录耗时/诊断快照/埋点
 * - 失败：更新连接状态为 UNAVAILABLE/CONNECTION_FAILED，记录诊断快照/埋点
 * - 断开：更新连接状态为 DISCONNECTED
 *
 * 连接耗时由 startTimeMillis 计算。
 */
internal class BillingSetupListener(
    private val startTimeMillis: Long,
    private val billingManager: BillingManager,
    private val setupDeferred: CancellableContinuation<Result<Unit>>
) : BillingClientStateListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        // Elapsed time since the listener's start time; for example, a start at 10_000 and a
        // callback at 10_350 gives 350 ms.
        val duration = System.currentTimeMillis() - startTimeMillis
        // The state is written before the isActive check, so late callbacks still update it.
        when (result.responseCode) {
            BillingResponseCode.OK ->
                billingManager.connectionState.value = BillingConnectionState.CONNECTED
            BillingResponseCode.BILLING_UNAVAILABLE ->
                billingManager.connectionState.value = BillingConnectionState.UNAVAILABLE
            else ->
                billingManager.connectionState.value = BillingConnectionState.CONNECTION_FAILED
        }
        // An inactive continuation was cancelled (the log treats this as a timeout) or already
        // resumed. Resuming it again would throw, so a late result is only logged.
        if (!setupDeferred.isActive) {
            Timber.w("BillingClient setup callback after timeout (code=${result.responseCode}, ready=${billingManager.billingClient.isReady})")
            return
        }
        if (result.responseCode == BillingResponseCode.OK) {
            Timber.d("BillingClient connected in ${duration}ms")
            billingManager.connectDiagnostic.value = BillingDiagnosticSnapshot(
                stage = "connect",
                responseCode = result.responseCode,
                durationMs = duration,
                billingClientReady = true
            )
            billingManager.analyticsTracker.trackBillingConnectDiag(result.responseCode, duration, true)
            setupDeferred.resume(Result.success(Unit))
        } else {
            Timber.e("BillingClient setup failed: ${result.responseCode} - ${result.debugMessage}")
            // Only the failure path also logs an environment snapshot before recording the
            // diagnostic.
            billingManager.logBillingEnvSnapshot("setup", result.responseCode, result.debugMessage)
            billingManager.connectDiagnostic.value = BillingDiagnosticSnapshot(
                stage = "connect",
                responseCode = result.responseCode,
                debugMessage = result.debugMessage,
                durationMs = duration,
                billingClientReady = false
            )
            billingManager.analyticsTracker.trackBillingConnectDiag(result.responseCode, duration, false)
            // A blank debug message is replaced by a fixed text, and the response code is kept on
            // the error.
            val error = BillingUnavailable(result.debugMessage.ifBlank { "Billing setup failed" }, result.responseCode)
            setupDeferred.resume(Result.failure(BillingException(error)))
        }
    }

    override fun onBillingServiceDisconnected() {
        billingManager.connectionState.value = BillingConnectionState.DISCONNECTED
        Timber.w("BillingClient disconnected")
        // A disconnect before setup finished fails the waiter with code -1; later disconnects only
        // change the state.
        if (setupDeferred.isActive) {
            val error = BillingUnavailable("Service disconnected during setup", code = -1)
            setupDeferred.resume(Result.failure(BillingException(error)))
        }
    }
}
