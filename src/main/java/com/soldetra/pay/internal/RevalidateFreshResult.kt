package com.soldetra.pay.internal

import com.soldetra.pay.api.PriceQueryResult
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the fresh price query for [BillingRevalidateHelper].
 */
internal class RevalidateFreshResult(private val queryFn: suspend () -> Result<PriceQueryResult>) {
    /**
     * Returns queryFn's Result as is; an exception thrown by queryFn propagates.
     */
    suspend operator fun invoke(scope: CoroutineScope): Result<PriceQueryResult> = queryFn()
}
