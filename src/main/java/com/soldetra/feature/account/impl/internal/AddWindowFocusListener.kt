/*
 * Registers a window-focus listener on the activity's decor view that marks the sign-in UI as
 * shown. The listener is stored in the passed Ref so the caller can later remove that exact
 * instance.
 */
package com.soldetra.feature.account.impl.internal

import android.app.Activity
import android.view.ViewTreeObserver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import timber.log.Timber

internal fun addWindowFocusListener(
    focusListener: Ref.ObjectRef<ViewTreeObserver.OnWindowFocusChangeListener?>,
    activity: Activity,
    signInUiAppeared: AtomicBoolean,
) {
    focusListener.element =
        ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (!hasFocus) {
                // Any focus loss sets the flag, and nothing here ever clears it.
                signInUiAppeared.set(true)
                Timber.d("GoogleAuth Layer 1 detected Credential Manager UI focus loss (Sign-in UI appeared)")
            }
        }
    activity.window.decorView.viewTreeObserver
        .addOnWindowFocusChangeListener(focusListener.element!!)
}
