/*
 * Links Task and Retrofit completion to a suspended coroutine. A task resumes with its result,
 * throws its exception, or cancels the coroutine. A Retrofit call resumes with a non-null body or
 * throws HttpException for a non-success status. A successful call with an empty body throws a
 * KotlinNullPointerException.
 */
package com.soldetra.feature.account.impl.internal

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

internal class TaskContinuationCallback<T>(
    private val continuation: CancellableContinuation<T?>,
) : OnFailureListener, Callback<T>, OnCompleteListener<T> {

    /**
     * The isActive check drops a failure that arrives after the continuation has already resumed
     * or been cancelled. This stops a second resume when other listeners on the same task got
     * there first.
     */
    override fun onFailure(throwable: Exception) {
        if (continuation.isActive)
            continuation.resumeWithException(throwable)
    }

    override fun onComplete(task: Task<T>) {
        val exception = task.exception
        when {
            // The exception is checked before the cancelled flag, so a task carrying an exception
            // always ends the coroutine with that exception.
            exception !== null -> continuation.resumeWithException(exception)
            task.isCanceled -> continuation.cancel()
            else -> continuation.resume(task.result)
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        when {
            response.raw().isSuccessful -> {
                val result: T? = response.body()
                if(result === null) {
                    // The message names the service interface and method from Retrofit's
                    // Invocation tag.
                    val invocation = call.request().tag(Invocation::class.java)!!
                    continuation.resumeWithException(
                        KotlinNullPointerException(
                            "Response from " +
                                    invocation.service().name +
                                    "." +
                                    invocation.method().name +
                                    " was null but response body type was declared as non-null"
                        )
                    )
                } else continuation.resume(result)
            }
            else -> continuation.resumeWithException(HttpException(response))
        }
    }

    override fun onFailure(call: Call<T>, throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }
}
