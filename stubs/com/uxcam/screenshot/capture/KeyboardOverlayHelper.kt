// Stand-in for UXCam's keyboard overlay helper (com.uxcam:screenshot is not served): the keyboard
// rects the vendored OcclusionProcessor masks on screens under a full-screen rule.
package com.uxcam.screenshot.capture

import android.app.Activity
import android.graphics.Rect
import android.view.Window
import com.uxcam.screenshot.keyboardoverlay.KeyboardOverlayTracker

object KeyboardOverlayHelper {
    /** The keyboard's rects in [window]'s coordinates; empty when it is hidden. */
    fun getOccludedRects(window: Window, tracker: KeyboardOverlayTracker): List<Rect> = tracker.overlayRects(window)

    /** The rects clipped to the activity's decor view; rects left empty are dropped. */
    fun computeOverlayRects(activity: Activity, occluded: List<Rect>): List<Rect> {
        val decor = activity.window.peekDecorView() ?: return emptyList()
        val bounds = Rect(0, 0, decor.width, decor.height)
        return occluded.mapNotNull { rect ->
            val clipped = Rect(rect)
            if (clipped.intersect(bounds) && !clipped.isEmpty) clipped else null
        }
    }
}
