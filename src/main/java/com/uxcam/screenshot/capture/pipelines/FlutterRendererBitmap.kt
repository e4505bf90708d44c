/*
 * Always returns null, so no SurfaceView bitmap is ever produced.
 */
package com.uxcam.screenshot.capture.pipelines

import android.graphics.Bitmap
import android.view.SurfaceView

private fun tryFlutterRendererBitmap(view: SurfaceView): Bitmap? {
    return null
}
