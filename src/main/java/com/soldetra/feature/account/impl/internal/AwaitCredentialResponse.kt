/*
 * Suspends until the deferred credential request completes, rethrowing its failure or
 * cancellation.
 */
package com.soldetra.feature.account.impl.internal

import androidx.credentials.GetCredentialResponse
import kotlinx.coroutines.Deferred

internal suspend fun awaitCredentialResponse(
    responseDeferred: Deferred<GetCredentialResponse>,
): GetCredentialResponse = responseDeferred.await()
