/*
 * Turns a Play services Task into a suspending call. Success resumes with the result, failure
 * resumes with the task's exception, and a cancelled task cancels the waiting coroutine.
 */
package com.soldetra.feature.account.impl.internal

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun <T : Any> Task<T>.awaitTask(): T? = suspendCancellableCoroutine { continuation ->
    addOnSuccessListener { result ->
        if (continuation.isActive) continuation.resume(result)
    }
    addOnFailureListener(TaskContinuationCallback<T>(continuation))
    addOnCanceledListener(RetrofitContinuationCallback<T>(continuation))
}
