/*
 * Detaches the focus listener stored in the Ref from the activity's decor view. A null element is
 * skipped, and removal failures are logged, not propagated.
 */
package com.soldetra.feature.account.impl.internal

import android.app.Activity
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref
import timber.log.Timber

internal fun removeWindowFocusListener(
    focusListener: Ref.ObjectRef<ViewTreeObserver.OnWindowFocusChangeListener?>,
    activity: Activity,
) {
    focusListener.element?.let { listener ->
        try {
            activity.window.decorView.viewTreeObserver
                .removeOnWindowFocusChangeListener(listener)
        } catch (e: Exception) {
            Timber.w(e, "GoogleAuth Layer 1 failed to remove focus listener")
        }
    }
}
