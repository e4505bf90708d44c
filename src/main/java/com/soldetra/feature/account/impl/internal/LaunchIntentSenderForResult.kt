/*
 * Same flow as launchIntentForResult, but for a PendingIntent: its IntentSender is wrapped in an
 * IntentSenderRequest and started through the registry, suspending until the ActivityResult comes
 * back. The launcher is unregistered on the result, on a failure to build or launch the request,
 * or on cancellation. The caller is resumed only while still active.
 */
package com.soldetra.feature.account.impl.internal

import android.app.Activity
import android.app.PendingIntent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun CoroutineScope.launchIntentSenderForResult(
    activity: Activity,
    intent: PendingIntent,
): ActivityResult {
    val componentActivity =
        activity as? ComponentActivity
            ?: throw IllegalStateException("Google Sign-In requires a ComponentActivity")
    return suspendCancellableCoroutine { completer ->
        val key = "google_signin_sender_${UUID.randomUUID()}"
        lateinit var launcher: ActivityResultLauncher<IntentSenderRequest>

        launcher =
            componentActivity.activityResultRegistry.register(
                key,
                ActivityResultContracts.StartIntentSenderForResult(),
                ActivityResultCallback<ActivityResult> { result ->
                    runCatching { launcher.unregister() }
                    // Skipped once the caller is cancelled, so a late result never resumes a
                    // finished continuation.
                    if (completer.isActive) {
                        completer.resume(result)
                    }
                },
            )
        completer.invokeOnCancellation { unregisterOnCancel(launcher) }

        // A failed launch releases the registration and fails the caller.
        runCatching {
            // Building the request sits inside runCatching, so a failure here also unregisters and
            // fails the caller.
            val req =
                IntentSenderRequest.Builder(intent.intentSender).build()
            launcher.launch(req)
        }
            .onFailure { e ->
                runCatching { launcher.unregister() }
                if (completer.isActive) {
                    completer.resumeWith(Result.failure(e))
                }
            }
    }
}
