/*
 * Reads a decor view's on-screen position and size into IntRef holders owned by the caller, so
 * base window bounds persist across calls.
 */
package com.uxcam.screenshot.capture.pipelines

import android.view.View

import kotlin.jvm.internal.Ref

internal fun resolveOverlayBaseWindowBounds(
    baseDecorView: View,
    baseWindowLeft: Ref.IntRef,
    baseWindowTop: Ref.IntRef,
    baseWindowWidth: Ref.IntRef,
    baseWindowHeight: Ref.IntRef,
) {
    try {
        val out = IntArray(2)
        baseDecorView.getLocationOnScreen(out)
        baseWindowLeft.element = out[0]
        baseWindowTop.element = out[1]
        // A zero width or height, as before layout, keeps the previous size while the position is
        // still updated.
        if (baseDecorView.width > 0 && baseDecorView.height > 0) {
            baseWindowWidth.element = baseDecorView.width
            baseWindowHeight.element = baseDecorView.height
        }
    } catch (e: Exception) {
        // Bounds keep their previous values if the view cannot be measured.
    }
}
