/*
 * Holds a fixed list of root surface plans so callers can capture them all by invoking this object
 * like a function, receiving each captured surface paired with its plan.
 */
package com.uxcam.screenshot.capture.pipelines

import com.uxcam.screenshot.capture.pipelines.PixelCopyCapturePipeline.CapturedSurface
import com.uxcam.screenshot.capture.pipelines.PixelCopyCapturePipeline.SurfaceViewRenderPlan

internal class OverlayWindowCapture(
    private val pipeline: PixelCopyCapturePipeline,
    private val rootSurfacePlans: List<SurfaceViewRenderPlan>,
) {
    suspend operator fun invoke(): List<Pair<CapturedSurface, SurfaceViewRenderPlan>> = pipeline.captureAllSurfaceViews(rootSurfacePlans)
}
