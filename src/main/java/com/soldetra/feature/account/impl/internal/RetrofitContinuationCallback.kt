/*
 * Links Play services cancellation and Retrofit callbacks to a suspended coroutine. A cancelled
 * task cancels the continuation. A Retrofit call resumes with the body, or throws HttpException or
 * the transport error.
 */
package com.soldetra.feature.account.impl.internal

import com.google.android.gms.tasks.OnCanceledListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

internal class RetrofitContinuationCallback<T>(
    private val continuation: CancellableContinuation<T?>,
) : OnCanceledListener, Callback<T> {

    override fun onCanceled() {
        if (continuation.isActive)
            continuation.cancel()
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        when {
            // A successful response with an empty body resumes with null, since the continuation
            // accepts T?.
            response.raw().isSuccessful -> continuation.resume(response.body())
            else -> continuation.resumeWithException(HttpException(response))
        }
    }

    override fun onFailure(call: Call<T>, throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }
}
