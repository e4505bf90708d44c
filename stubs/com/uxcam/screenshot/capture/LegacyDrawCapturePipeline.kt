// Stand-in for UXCam's legacy draw pipeline (com.uxcam:screenshot is not served): draws each
// window's view tree into the bitmap, for devices where PixelCopy is unavailable or fails. The
// bitmap covers the union of the window frames (see OcclusionProcessor.mapRectForCanvas).
package com.uxcam.screenshot.capture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.util.Size
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LegacyDrawCapturePipeline(private val telemetry: FrameCaptureTelemetry) : FrameCapturePipeline {

    override val capabilities: PipelineCapabilities
        get() = PipelineCapabilities(
            supportsReadback = true,
            providesHardwareBitmap = false,
            maxResolution = Size(8192, 8192),
            supportedConfigs = listOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGB_565),
            supportsTimestamps = false,
        )

    override suspend fun executeCapture(request: FrameCaptureRequest, bitmap: Bitmap): Result<CapturedFrame> {
        val start = SystemClock.uptimeMillis()
        return try {
            val snapshot = request.occlusionSnapshotProvider?.captureSnapshot(request)
            withContext(Dispatchers.Main) {
                val baseWidth = request.viewRoots.maxOfOrNull { it.winFrame.right } ?: 0
                val baseHeight = request.viewRoots.maxOfOrNull { it.winFrame.bottom } ?: 0
                val scaleX = if (baseWidth > 0) bitmap.width.toFloat() / baseWidth else 1f
                val scaleY = if (baseHeight > 0) bitmap.height.toFloat() / baseHeight else 1f
                val canvas = Canvas(bitmap)
                for (root in request.viewRoots) {
                    val save = canvas.save()
                    canvas.translate(root.winFrame.left * scaleX, root.winFrame.top * scaleY)
                    canvas.scale(scaleX, scaleY)
                    root.view.draw(canvas)
                    canvas.restoreToCount(save)
                }
            }
            val timeMs = SystemClock.uptimeMillis() - start
            telemetry.recordCaptureSuccess(CaptureMethod.LEGACY_DRAW, timeMs)
            Result.success(
                CapturedFrame(
                    bitmap = bitmap,
                    timestamp = System.currentTimeMillis(),
                    metadata = FrameMetadata(CaptureMethod.LEGACY_DRAW.label, timeMs, bitmap.width, bitmap.height),
                    occlusionSnapshot = snapshot,
                ),
            )
        } catch (e: Exception) {
            telemetry.recordCaptureFailure(CaptureMethod.LEGACY_DRAW, e)
            Result.failure(e)
        }
    }
}
