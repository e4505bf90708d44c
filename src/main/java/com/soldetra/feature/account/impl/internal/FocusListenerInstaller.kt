/*
 * Builds a FocusLossListener over the shared sign-in flag, soft-timeout job and snackbar refs,
 * stores that instance in the shared listener ref, then registers it for window-focus changes on
 * the activity's decor view.
 */
package com.soldetra.feature.account.impl.internal

import android.app.Activity
import android.view.ViewTreeObserver
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * Attach a window-focus listener to detect Activity losing/regaining focus.
 *
 */
internal class FocusListenerInstaller(
    private val activity: Activity,
    private val focusListener: Ref.ObjectRef<ViewTreeObserver.OnWindowFocusChangeListener?>,
    private val signInUiAppeared: AtomicBoolean,
    private val softTimeoutJob: Ref.ObjectRef<Job?>,
    private val snackbar: Ref.ObjectRef<Snackbar?>,
    private val layer: GoogleAuthManagerImpl.Layer,
) {
    fun install() {
        focusListener.element = FocusLossListener(
            focusLost = signInUiAppeared,
            timeoutJob = softTimeoutJob,
            timeoutSnackbar = snackbar,
            layer = layer,
        )
        // The exact instance held in the ref is registered, so removing it later needs that same
        // ref element rather than a newly built listener.
        activity.window.decorView.viewTreeObserver.addOnWindowFocusChangeListener(focusListener.element)
    }
}
