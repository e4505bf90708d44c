/*
 * Copies a SurfaceView's visibility and size into caller-supplied holders, and its screen position
 * into the caller's array.
 */
package com.uxcam.screenshot.capture.pipelines

import android.view.SurfaceView
import kotlin.jvm.internal.Ref

internal class SurfaceViewMeasure(
    private val isShown: Ref.BooleanRef,
    private val view: SurfaceView,
    private val viewWidth: Ref.IntRef,
    private val viewHeight: Ref.IntRef,
    private val location: IntArray,
) {

    suspend operator fun invoke() {
        isShown.element = view.isShown
        viewWidth.element = view.width
        viewHeight.element = view.height
        // The location array is written only for shown views with positive size; otherwise it
        // keeps its previous contents.
        if (isShown.element && viewWidth.element > 0 && viewHeight.element > 0) {
            view.getLocationOnScreen(location)
        }
    }
}
