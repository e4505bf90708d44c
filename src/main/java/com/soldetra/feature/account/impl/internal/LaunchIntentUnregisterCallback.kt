/*
 * Completion handler that unregisters the activity-result launcher held in the shared Ref,
 * whatever the cause.
 */
package com.soldetra.feature.account.impl.internal

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class LaunchIntentUnregisterCallback(
    private val scope: CoroutineScope,
    private val launcher: Ref.ObjectRef<ActivityResultLauncher<Intent>?>,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // runCatching swallows both the missing-launcher exception and any failure from
        // unregister, so the handler never throws.
        runCatching {
            val element = launcher.element
                ?: throw UninitializedPropertyAccessException("lateinit property launcher has not been initialized")
            element.unregister()
        }
    }
}
