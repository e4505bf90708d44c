/*
 * Records one billing step's outcome with its stage, response code, timing, retries, client
 * readiness and product counts; timestampMs defaults to creation time.
 */
package com.soldetra.pay.internal

data class BillingDiagnosticSnapshot(
    val stage: String,
    val responseCode: Int,
    val debugMessage: String? = null,
    val durationMs: Long,
    val retryCount: Int = 0,
    val billingClientReady: Boolean,
    val requestedProductCount: Int = 0,
    val returnedDetailsCount: Int = 0,
    val missingDetailsCount: Int = 0,
    val timestampMs: Long = System.currentTimeMillis(),
)
