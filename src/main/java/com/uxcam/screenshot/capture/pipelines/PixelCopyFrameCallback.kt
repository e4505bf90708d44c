/*
 * Runs on a Choreographer frame and either takes the PixelCopy capture, defers it, or resumes the
 * continuation with a failure. With velocity gating on, it compares earlier scroll positions with
 * current ones and reposts attemptCapture while scrolling is fast. Otherwise it hands off to
 * requestPixelCopySameFrame. attemptCount and attemptCapture are references shared with the
 * caller, so retries see one counter and one callback.
 */
package com.uxcam.screenshot.capture.pipelines

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.Choreographer
import android.view.Window
import com.uxcam.screenshot.capture.FrameCaptureRequest
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

internal class PixelCopyFrameCallback(
    private val continuation: CancellableContinuation<PixelCopyCapturePayload>,
    private val pipeline: PixelCopyCapturePipeline,
    private val measurement: FrameMeasurement,
    private val request: FrameCaptureRequest,
    private val callbackStartTime: Long,
    private val attemptCount: Ref.IntRef,
    private val maxAttempts: Int,
    private val attemptCapture: Ref.ObjectRef<(() -> Unit)?>,
    private val window: Window,
    private val destinationBitmap: Bitmap,
) : Choreographer.FrameCallback {

    override fun doFrame(frameTimeNanos: Long) {
        // A cancelled or already resumed continuation has no one waiting, so the frame is ignored.
        if (!continuation.isActive) return

        try {
            if (pipeline.config.enableVelocityGating) {
                val now = SystemClock.uptimeMillis()
                // The interval is clamped to at least 1 ms, so a measurement taken in the same
                // millisecond still gives a positive interval.
                val elapsed = (now - measurement.measuredAtMs).coerceAtLeast(1L)
                // A failed scroll read becomes an empty map, so gating goes on instead of falling
                // into the retry path below.
                val afterScrollPositions = try {
                    pipeline.captureScrollPositions(request.viewRoots)
                } catch (e: Exception) {
                    emptyMap<Long, Int>()
                }
                val velocity = pipeline.computeMaxScrollVelocityPxPerMs(
                    measurement.beforeScrollPositions,
                    afterScrollPositions,
                    elapsed,
                )

                val gatingElapsed = now - callbackStartTime
                // Gating applies only under gatingTimeoutMs: with a 200 ms timeout, a frame 250 ms
                // after callbackStartTime captures even during fast scrolling.
                if (velocity > pipeline.config.velocityThresholdPxPerMs
                    && gatingElapsed < pipeline.config.gatingTimeoutMs
                ) {
                    pipeline.telemetry.recordFrameDropped("velocity_gate", velocity)
                    pipeline.handler.post(PostAttemptRunnable(attemptCapture))
                    return
                }
            }

            pipeline.requestPixelCopySameFrame(
                continuation,
                window,
                destinationBitmap,
                pipeline,
                attemptCount,
                maxAttempts,
                request,
                attemptCapture,
                measurement,
            )
        } catch (e: Exception) {
            // Retries back off linearly: with attemptCount at 3, the next attempt runs after 150
            // ms.
            if (attemptCount.element < maxAttempts) {
                pipeline.handler.postDelayed(
                    DelayedAttemptRunnable(attemptCapture),
                    50L * attemptCount.element,
                )
            } else {
                val error = PixelCopyException(
                    message = "Frame-synchronized scheduling failed after ${attemptCount.element} attempts: ${e.message}",
                    cause = e,
                )
                continuation.resume(
                    PixelCopyCapturePayload(
                        pixelCopyResult = PixelCopyResult.Failure(
                            exception = error,
                            sdkResultCode = -1,
                            attempts = attemptCount.element,
                        ),
                        snapshot = null,
                    ),
                )
            }
        }
    }
}
