// Stand-in for UXCam's screen-action result callback (com.uxcam:uxcam is not served).
package com.uxcam.screenaction

import com.uxcam.screenaction.models.ScreenAction

fun interface OnScreenActionResult {
    /** The screen action found for a tap, or null when there is none. */
    fun onResult(action: ScreenAction?)
}
