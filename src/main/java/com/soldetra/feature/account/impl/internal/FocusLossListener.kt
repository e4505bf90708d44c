/*
 * Reacts when the window loses focus during a sign-in attempt. It sets the shared AtomicBoolean
 * and cancels the pending timeout job. It also dismisses the timeout snackbar, which the caller
 * holds in a Ref.ObjectRef. Regaining focus does nothing.
 */
package com.soldetra.feature.account.impl.internal

import android.view.ViewTreeObserver
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import timber.log.Timber

// Helper class for window-focus based sign-in probe
internal class FocusLossListener(
    private val focusLost: AtomicBoolean,
    private val timeoutJob: Ref.ObjectRef<Job?>,
    private val timeoutSnackbar: Ref.ObjectRef<Snackbar?>,
    private val layer: GoogleAuthManagerImpl.Layer
) : ViewTreeObserver.OnWindowFocusChangeListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            // Mark that focus was lost - indicating system sign-in UI is showing
            focusLost.set(true)
            // The job is cancelled first so the timeout cannot fire after the sign-in UI appears.
            // The holder is then nulled so later calls skip the dismiss.
            timeoutJob.element?.cancel()
            timeoutSnackbar.element?.dismiss()
            timeoutSnackbar.element = null
            Timber.d("GoogleAuth Layer $layer window focus lost - sign-in UI detected, dismissing timeout notification")
        }
    }
}
