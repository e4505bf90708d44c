package com.soldetra.feature.lesson.impl.ui

import android.app.Activity
import android.view.ViewTreeObserver
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

/**
 * Full-screen lesson screens hide the status bar again whenever their window regains focus (a
 * dialog or the system shade gave it back). owner is the Activity or Fragment that registered the
 * listener; mode names the screen (2 lesson overview, 3 smart course detail, 4 smart course list,
 * 6 smart level select) and all of them hide the bar the same way.
 */
class WindowFocusListener(private val owner: Any, private val mode: Int) :
    ViewTreeObserver.OnWindowFocusChangeListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) return
        val activity = when (owner) {
            is Activity -> owner
            is Fragment -> owner.activity
            else -> null
        } ?: return
        // A swipe shows the bar only for a moment; it hides again on its own.
        val window = activity.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.statusBars())
        }
    }

    override fun toString(): String = "WindowFocusListener(mode=$mode)"
}
