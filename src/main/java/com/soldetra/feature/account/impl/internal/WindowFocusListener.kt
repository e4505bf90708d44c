package com.soldetra.feature.account.impl.internal

import android.view.ViewTreeObserver
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

// Layer 1 focus probe: losing window focus means the sign-in UI is showing
internal class WindowFocusListener(private val focusLost: AtomicBoolean) : ViewTreeObserver.OnWindowFocusChangeListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Regaining focus never resets the flag; once true it stays true.
        if (!hasFocus) {
            focusLost.set(true)
            Timber.d("GoogleAuth Layer 1 window focus lost - sign-in UI detected")
        }
    }
}
