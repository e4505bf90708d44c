// Stand-in for UXCam's capture telemetry (com.uxcam:screenshot is not served): keeps each record
// the vendored capture and occlusion code makes, so a test or a log can read them.
package com.uxcam.screenshot.capture

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class FrameCaptureTelemetry {
    /** "kind: detail" lines in the order they were recorded. */
    val records = CopyOnWriteArrayList<String>()

    private fun record(line: String) {
        records.add(line)
        Log.d(TAG, line)
    }

    fun recordOcclusionType(type: String, detail: String) = record("occlusion $type: $detail")

    fun recordKeyboardOverlaySkipped(reason: String) = record("keyboard_overlay skipped: $reason")

    fun recordKeyboardOverlayDrawn(count: Int, source: String) = record("keyboard_overlay drawn: $count ($source)")

    fun recordKeyboardOverlayFallbackUsed() = record("keyboard_overlay fallback")

    fun recordWebViewFallbackUsed(count: Int) = record("webview fallback: $count")

    fun recordWebViewOcclusionApplied(webViews: Int, rectsDrawn: Int) = record("webview occlusion: $webViews webviews, $rectsDrawn rects")

    fun recordCaptureFailure(method: CaptureMethod, error: Throwable) = record("capture failure ${method.label}: ${error.message}")

    fun recordCaptureSuccess(method: CaptureMethod, timeMs: Long) = record("capture ${method.label}: $timeMs ms")

    fun recordDeviceCapabilityAssessment(profile: CaptureCapabilityProfile) =
        record("capabilities: optimal=${profile.optimalMethod.label} pixelCopy=${profile.supportsPixelCopy}")

    fun recordFrameDropped(reason: String, value: Float) = record("frame dropped $reason: $value")

    companion object {
        private const val TAG = "UXCam_Telemetry"
    }
}
