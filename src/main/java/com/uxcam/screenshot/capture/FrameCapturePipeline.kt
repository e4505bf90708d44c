package com.uxcam.screenshot.capture

import android.graphics.Bitmap

/**
 * Interface for frame capture pipelines.
 *
 * Each pipeline represents a capture strategy with its own capabilities.
 */
interface FrameCapturePipeline {

    /** Capabilities of this pipeline */
    val capabilities: PipelineCapabilities

    /**
     * Executes frame capture for the given request.
     *
     * @param request The capture request with parameters and context
     * @param bitmap The bitmap used for the capture
     * @return Result containing the captured frame or error information
     */
    suspend fun executeCapture(
        request: FrameCaptureRequest,
        bitmap: Bitmap
    ): Result<CapturedFrame>
}
