// Stand-in for UXCam's GPU blur helper (com.uxcam:screenshot is not served). There is no GPU on
// this host, so it reports itself unavailable and the vendored OcclusionProcessor uses its CPU
// stack blur.
package com.uxcam.screenshot.blur

import android.content.Context
import android.graphics.Bitmap

object GpuBlurHelper {
    fun isAvailable(): Boolean = false

    /** Returns false: nothing was blurred, the caller falls back to the CPU blur. */
    fun applyGpuBlur(context: Context, bitmap: Bitmap, radiusPx: Float): Boolean = false
}
