// Stand-in for UXCam's keyboard overlay tracker (com.uxcam:screenshot is not served): finds the
// soft keyboard from the window's IME insets, so the capture code can mask or label it.
package com.uxcam.screenshot.keyboardoverlay

import android.app.Activity
import android.graphics.Rect
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class KeyboardOverlayTracker {
    /** Whether the keyboard was showing at the last look. */
    @Volatile
    var isVisible: Boolean = false
        private set

    /** The keyboard's rect in window coordinates at the last look; empty when hidden. */
    @Volatile
    var visibleRect: Rect = Rect()
        private set

    /** The keyboard's rect in [activity]'s window, or an empty list when it is hidden. */
    fun overlayRects(activity: Activity): List<Rect> = overlayRects(activity.window)

    /** Keyboard height in pixels, 0 when hidden. */
    fun getCurrentKeyboardHeight(activity: Activity): Int {
        overlayRects(activity)
        return if (isVisible) visibleRect.height() else 0
    }

    fun overlayRects(window: Window): List<Rect> {
        val decor = window.peekDecorView()
        val insets = decor?.let { ViewCompat.getRootWindowInsets(it) }
        val imeHeight = insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
        val visible = decor != null && imeHeight > 0 && insets?.isVisible(WindowInsetsCompat.Type.ime()) == true
        isVisible = visible
        visibleRect = if (visible) Rect(0, decor!!.height - imeHeight, decor.width, decor.height) else Rect()
        return if (visible) listOf(Rect(visibleRect)) else emptyList()
    }
}
