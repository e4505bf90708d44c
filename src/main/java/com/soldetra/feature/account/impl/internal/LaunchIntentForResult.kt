/*
 * Launches an Intent through the activity's result registry and suspends until its ActivityResult
 * arrives. Each call registers a one-off launcher under a random key. That launcher is
 * unregistered on whichever comes first: the result, a failed launch or cancellation. Only a
 * still-active caller is resumed.
 */
package com.soldetra.feature.account.impl.internal

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun CoroutineScope.launchIntentForResult(
    activity: Activity,
    intent: Intent,
): ActivityResult {
    // Only a ComponentActivity has a result registry, so any other Activity fails here before
    // anything is registered.
    val componentActivity =
        activity as? ComponentActivity
            ?: throw IllegalStateException("Google Sign-In requires a ComponentActivity")
    return suspendCancellableCoroutine { completer ->
        val key = "google_signin_intent_${UUID.randomUUID()}"
        // lateinit lets the callback unregister its own launcher, which is assigned before launch
        // can deliver a result.
        lateinit var launcher: ActivityResultLauncher<Intent>

        launcher =
            componentActivity.activityResultRegistry.register(
                key,
                ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback<ActivityResult> { result ->
                    runCatching { launcher.unregister() }
                    if (completer.isActive) {
                        completer.resume(result)
                    }
                },
            )
        // An entry registered without a lifecycle owner stays until it is unregistered, so
        // cancellation must release it too.
        completer.invokeOnCancellation { unregisterOnCancel(launcher) }

        // A failed launch releases the registration and fails the caller.
        runCatching { launcher.launch(intent) }
            .onFailure { e ->
                runCatching { launcher.unregister() }
                if (completer.isActive) {
                    completer.resumeWith(Result.failure(e))
                }
            }
    }
}
