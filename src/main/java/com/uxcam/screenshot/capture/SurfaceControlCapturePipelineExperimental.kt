/*
 * Implements a capture pipeline that never produces a frame: its capabilities advertise no
 * readback, no configs and a zero size, and each capture attempt is logged to telemetry as a
 * failure before returning a failed Result.
 */
package com.uxcam.screenshot.capture

import android.graphics.Bitmap
import android.util.Size

/**
 * Experimental SurfaceControl pipeline.
 * Disabled by default: every capture is recorded and reported as a failure.
 */
private class SurfaceControlCapturePipelineExperimental(
    private val telemetry: FrameCaptureTelemetry
) : FrameCapturePipeline {

    /**
     * A getter, so a new capabilities object is built on each read.
     */
    override val capabilities: PipelineCapabilities
        get() = PipelineCapabilities(
            supportsReadback = false,
            providesHardwareBitmap = false,
            maxResolution = Size(0, 0),
            supportedConfigs = emptyList(),
            supportsTimestamps = false
        )

    override suspend fun executeCapture(request: FrameCaptureRequest, bitmap: Bitmap): Result<CapturedFrame> {
        // Telemetry is recorded first so each attempt counts, even though the caller only sees the
        // failed Result.
        telemetry.recordCaptureFailure(
            CaptureMethod.SURFACE_CONTROL_EXPERIMENTAL,
            UnsupportedOperationException("SurfaceControl path disabled by default")
        )
        return Result.failure(UnsupportedOperationException("SurfaceControl path disabled by default"))
    }
}
