/*
 * Starts one capture per surface plan concurrently in the given scope and returns the results
 * paired with their plans, keeping plan order.
 */
package com.uxcam.screenshot.capture.pipelines

import com.uxcam.screenshot.capture.pipelines.PixelCopyCapturePipeline.CapturedSurface
import com.uxcam.screenshot.capture.pipelines.PixelCopyCapturePipeline.SurfaceViewRenderPlan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class SurfaceViewCaptureBatch(
    private val surfacePlans: List<SurfaceViewRenderPlan>,
    private val pipeline: PixelCopyCapturePipeline,
) {

    suspend fun captureAll(scope: CoroutineScope): List<Pair<CapturedSurface, SurfaceViewRenderPlan>> =
        surfacePlans.map { scope.async { SurfaceViewCaptureItem(pipeline, it).invoke() } }
            .awaitAll()
            .filterNotNull()
}
