package com.soldetra.feature.account.impl.internal

import i1.g
import i1.n_2
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Result may be null; the lambda skips resuming once the continuation is no longer active.
 */
internal suspend fun <T : Any> n_2<T>.awaitTask(): T? = suspendCancellableCoroutine { continuation ->
    e { result ->
        if (continuation.isActive) continuation.resume(result)
    }
    c(TaskContinuationCallback<T>(continuation))
    a(g.a, RetrofitContinuationCallback<T>(continuation))
}
