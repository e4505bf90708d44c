/*
 * Handles the completion of one PixelCopy request and turns it into exactly one resume of a
 * suspended capture. On success it moves to the main dispatcher, merges WebView rects with the
 * pipeline's cached ones, adds scroll ancestry and optional scroll compensation, then resumes with
 * the bitmap and snapshot or schedules another attempt. Retries run through the shared
 * attemptCapture holder on the pipeline's handler, bounded by attemptCount against maxAttempts.
 * The count is only read here, never incremented.
 */
package com.uxcam.screenshot.capture.pipelines

import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Log
import android.view.PixelCopy

import com.uxcam.screenshot.capture.FrameCaptureRequest

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * attemptCount and attemptCapture are Ref holders shared with the code that starts each copy, so
 * this listener sees the latest count and retry lambda. destinationBitmap is the buffer PixelCopy
 * filled, returned on success.
 */
internal class PixelCopyRequestListener(
    private val continuation: CancellableContinuation<PixelCopyCapturePayload>,
    private val attemptCount: Ref.IntRef,
    private val maxAttempts: Int,
    private val pipeline: PixelCopyCapturePipeline,
    private val measurement: FrameMeasurement,
    private val request: FrameCaptureRequest,
    private val destinationBitmap: Bitmap,
    private val attemptCapture: Ref.ObjectRef<() -> Unit>,
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        // Stops once the continuation is cancelled or completed, so a late callback never tries to
        // resume it again.
        if (!continuation.isActive) {
            return
        }

        if (copyResult == PixelCopy.SUCCESS) {
            // Post-processing runs in a new coroutine on Dispatchers.Main.immediate, which starts
            // at once when the callback already arrives on the main thread.
            CoroutineScope(Dispatchers.Main.immediate).launch {
                // Checked again because the continuation can be cancelled between the callback and
                // this coroutine starting.
                if (!continuation.isActive) {
                    return@launch
                }

                try {
                    // Taken before the WebView wait, so the start time given to scroll
                    // compensation includes up to 300 ms spent waiting.
                    val processStartTimeMs = SystemClock.uptimeMillis()
                    // Wait briefly for the WebView scan; a timeout yields no fresh rects.
                    val freshWebViewRects =
                        measurement.webViewDeferred?.let { webViewDeferred ->
                            withTimeoutOrNull(300L) { webViewDeferred.await() }
                        }
                    // Rects are chosen in order: a non-empty fresh scan replaces the cache;
                    // otherwise the cache is reused only if the pipeline judges it valid for this
                    // request; otherwise any cache is dropped and no rects are used. An empty
                    // fresh scan is treated like a failed one.
                    val webViewRects =
                        when {
                            freshWebViewRects != null && freshWebViewRects.isNotEmpty() -> {
                                pipeline.lastWebViewRects = freshWebViewRects
                                pipeline.lastWebViewIds = freshWebViewRects.map { it.webViewId }.toSet()
                                Log.d(
                                    "PixelCopyCapture",
                                    "Cached WebView rects for ${pipeline.lastWebViewIds?.size} WebView(s)",
                                )
                                freshWebViewRects
                            }

                            pipeline.lastWebViewRects != null && pipeline.isCacheValidForCurrentHierarchy(request) -> {
                                Log.d(
                                    "PixelCopyCapture",
                                    "WebView scan failed, using cached rects (" +
                                        "${pipeline.lastWebViewRects?.size} WebViews, validated" +
                                        ")",
                                )
                                pipeline.lastWebViewRects
                            }

                            else -> {
                                if (pipeline.lastWebViewRects != null) {
                                    Log.d(
                                        "PixelCopyCapture",
                                        "WebView hierarchy changed, invalidating cache",
                                    )
                                    // Both cache fields are cleared together, matching how they
                                    // are set together in the fresh-scan branch.
                                    pipeline.lastWebViewRects = null
                                    pipeline.lastWebViewIds = null
                                }
                                null
                            }
                        }
                    // With no rects chosen the snapshot keeps the webViewRects it already had, and
                    // a null snapshot stays null.
                    val updatedSnapshot =
                        measurement.snapshot?.let { snapshot ->
                            if (webViewRects != null) snapshot.copy(webViewRects = webViewRects) else snapshot
                        }

                    // Ancestry is best-effort; any failure falls back to an empty map.
                    val ancestryForSnapshot =
                        updatedSnapshot?.let { snapshot ->
                            try {
                                pipeline.computeScrollableAncestryForSnapshot(snapshot)
                            } catch (e: Exception) {
                                emptyMap()
                            }
                        } ?: emptyMap()

                    // The compensation step receives the snapshot with merged WebView rects and
                    // its ancestry in place of the originals.
                    val measurementForMutation =
                        measurement.copy(
                            snapshot = updatedSnapshot,
                            ancestry = ancestryForSnapshot,
                        )

                    val result =
                        if (pipeline.config.enableScrollDeltaCompensation) {
                            pipeline.applyScrollCompensationOnMain(
                                measurementForMutation,
                                request,
                                processStartTimeMs,
                            )
                        } else {
                            // With compensation disabled the snapshot passes through with a zero
                            // delta and never asks for a recapture.
                            CompensationResult(
                                snapshot = measurementForMutation.snapshot,
                                worstScrollDeltaY = 0f,
                                requiresRecapture = false,
                            )
                        }

                    // A recapture is scheduled only while attempts remain; at maxAttempts the
                    // current bitmap is accepted even though compensation asked for another. The
                    // retry is posted with no delay, so it runs after this coroutine finishes.
                    if (result.requiresRecapture && attemptCount.element < maxAttempts) {
                        pipeline.handler.post(
                            { attemptCapture.element.invoke() },
                        )
                    } else {
                        continuation.resume(
                            PixelCopyCapturePayload(
                                pixelCopyResult = PixelCopyResult.Success(destinationBitmap),
                                snapshot = result.snapshot,
                            ),
                        )
                    }
                } catch (e: Exception) {
                    // Any post-processing exception is retried with a delay of 50 ms per attempt
                    // made, e.g. 100 ms after attempt 2.
                    if (attemptCount.element < maxAttempts) {
                        pipeline.handler.postDelayed(
                            { attemptCapture.element.invoke() },
                            attemptCount.element * 50L,
                        )
                    } else {
                        // Once attempts run out, the exception is wrapped with its cause and
                        // reported with sdkResultCode 0, the value of PixelCopy.SUCCESS, since the
                        // copy itself succeeded.
                        val error =
                            PixelCopyException(
                                "PixelCopy post-processing failed after ${attemptCount.element} attempts: ${e.message}",
                                e,
                            )
                        continuation.resume(
                            PixelCopyCapturePayload(
                                pixelCopyResult =
                                    PixelCopyResult.Failure(
                                        exception = error,
                                        sdkResultCode = 0,
                                        attempts = attemptCount.element,
                                    ),
                                snapshot = null,
                            ),
                        )
                    }
                }
            }
        } else {
            // A non-success PixelCopy code is retried with the same delay, e.g. 150 ms after
            // attempt 3.
            if (attemptCount.element < maxAttempts) {
                pipeline.handler.postDelayed(
                    { attemptCapture.element.invoke() },
                    attemptCount.element * 50L,
                )
            } else {
                val error =
                    PixelCopyException(
                        "PixelCopy failed after ${attemptCount.element} attempts: $copyResult",
                    )
                // The final failure carries the raw PixelCopy result code and no snapshot.
                continuation.resume(
                    PixelCopyCapturePayload(
                        pixelCopyResult =
                            PixelCopyResult.Failure(
                                exception = error,
                                sdkResultCode = copyResult,
                                attempts = attemptCount.element,
                            ),
                        snapshot = null,
                    ),
                )
            }
        }
    }
}
