// Stand-in for UXCam's ScreenshotStateHolder (com.uxcam:screenshot is not served): the rects to
// hide that a cross-platform (Flutter) layer handed over for the next frame.
package com.uxcam.screenshot.state

import android.graphics.Rect
import java.util.concurrent.CopyOnWriteArrayList

class ScreenshotStateHolder {
    private val rectsToHide = CopyOnWriteArrayList<Rect?>()

    @Volatile
    private var rectAddedFromFlutter = false

    fun getRectsToHide(): List<Rect?> = rectsToHide.toList()

    fun clearRectsToHide() {
        rectsToHide.clear()
    }

    fun setRectAddedFromFlutter(added: Boolean) {
        rectAddedFromFlutter = added
    }
}
