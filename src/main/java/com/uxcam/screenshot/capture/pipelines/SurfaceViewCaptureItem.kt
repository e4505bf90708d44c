package com.uxcam.screenshot.capture.pipelines

import com.uxcam.screenshot.capture.pipelines.PixelCopyCapturePipeline.CapturedSurface
import com.uxcam.screenshot.capture.pipelines.PixelCopyCapturePipeline.SurfaceViewRenderPlan

/** Captures a single [android.view.SurfaceView] using the PixelCopy pipeline. Returns null when the capture yields nothing. */
internal class SurfaceViewCaptureItem(
    private val pipeline: PixelCopyCapturePipeline,
    private val plan: SurfaceViewRenderPlan,
) {
    suspend operator fun invoke(): Pair<CapturedSurface, SurfaceViewRenderPlan>? {
        // Pairing each capture with its plan lets callers match surfaces to layouts after
        // batching; null captures drop out.
        return pipeline.captureSurfaceView(plan.surfaceView)?.let { it to plan }
    }
}
