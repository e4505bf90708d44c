// Stand-in for UXCam's context signature helper (com.uxcam:screenshot is not served): names the
// screen a view belongs to, so a manually marked view can be found again on a re-created screen.
package com.uxcam.screenshot.viewocclusion

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The owning activity's class name, else the context's own class name; null for no context. */
internal fun signature(context: Context?): String? {
    var current = context
    while (current is ContextWrapper) {
        if (current is Activity) return current.javaClass.name
        current = current.baseContext
    }
    return current?.javaClass?.name
}
