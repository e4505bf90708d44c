// Stand-in for UXCam's FrameCaptureOrchestrator (com.uxcam:screenshot is not served), written from
// the vendored FrameCaptureAdapter that calls it: picks the pipeline the device supports (falling
// back to drawing the views), captures into a pooled bitmap, then masks the frame with the
// OcclusionProcessor.
package com.uxcam.screenshot.capture

import android.graphics.Bitmap
import com.uxcam.shared.state.OcclusionScreenState
import com.uxcam.shared.state.ScreenSnapshot

class FrameCaptureOrchestrator(
    private val deviceCapabilities: FrameCaptureDeviceCapabilities,
    private val pipelines: Map<CaptureMethod, FrameCapturePipeline>,
    private val occlusionProcessor: OcclusionProcessor,
    private val telemetry: FrameCaptureTelemetry,
    private val screenState: OcclusionScreenState? = null,
) {
    private val pool = ArrayDeque<Bitmap>()

    private val returnToPool: (Bitmap) -> Unit = { bitmap ->
        synchronized(pool) {
            if (!bitmap.isRecycled && bitmap.isMutable && pool.size < MAX_POOLED) pool.addLast(bitmap) else bitmap.recycle()
        }
    }

    private fun obtainBitmap(requirements: ResourceRequirements): Bitmap {
        synchronized(pool) {
            val reused = pool.firstOrNull {
                it.width == requirements.width && it.height == requirements.height && it.config == requirements.config
            }
            if (reused != null) {
                pool.remove(reused)
                reused.eraseColor(0)
                return reused
            }
        }
        return Bitmap.createBitmap(requirements.width, requirements.height, requirements.config)
    }

    /** The masked frame, or the last pipeline's failure when none could capture. */
    suspend fun captureFrame(request: FrameCaptureRequest): Result<CapturedFrame> {
        screenState?.let { state ->
            val previous = state.current()
            state.update(
                previous.copy(
                    screenName = request.occlusionScreenName ?: request.screenTagName,
                    previousScreenName = request.previousScreenName,
                    contextId = request.screenContextId,
                    isStable = request.isScreenContextStable,
                ),
            )
        }
        val optimal = deviceCapabilities.assessCaptureCapabilities().optimalMethod
        val order = listOf(optimal, CaptureMethod.LEGACY_DRAW).distinct()
        var failure: Throwable = IllegalStateException("no capture pipeline for $order")
        for (method in order) {
            val pipeline = pipelines[method] ?: continue
            val bitmap = obtainBitmap(request.resourceRequirements)
            val result = pipeline.executeCapture(request, bitmap)
            val frame = result.getOrNull()
            if (frame == null) {
                failure = result.exceptionOrNull() ?: failure
                returnToPool(bitmap)
                continue
            }
            val pooled = CapturedFrame(
                bitmap = frame.bitmap,
                timestamp = frame.timestamp,
                metadata = frame.metadata,
                crossPlatformOcclusionRects = frame.crossPlatformOcclusionRects,
                occlusionSnapshot = frame.occlusionSnapshot,
                returnToPool = returnToPool,
            )
            return Result.success(occlusionProcessor.processOcclusions(pooled, request))
        }
        telemetry.recordCaptureFailure(optimal, failure)
        return Result.failure(failure)
    }

    companion object {
        private const val MAX_POOLED = 2
    }
}
