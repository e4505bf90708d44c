// Stand-in for UXCam's ViewRootData (com.uxcam:screenaction is not served): one window root of the
// screen, as the vendored capture code reads it.
package com.uxcam.screenaction.models

import android.graphics.Rect
import android.view.View
import android.view.WindowManager

/**
 * [view] is the window's root view, [winFrame] its frame in screen coordinates and [layoutParams]
 * the window's layout parameters (type, token, flags).
 */
class ViewRootData(
    val view: View,
    val winFrame: Rect,
    val layoutParams: WindowManager.LayoutParams,
)
