// Stand-in for UXCam's capture method and capability types (com.uxcam:screenshot is not served),
// as the vendored device-capability and pipeline code builds them.
package com.uxcam.screenshot.capture

import android.graphics.Bitmap
import android.util.Size

/** [label] is the name written into [FrameMetadata.captureMethod]. */
enum class CaptureMethod(val label: String) {
    PIXEL_COPY("PixelCopy"),
    SURFACE_CONTROL_EXPERIMENTAL("SurfaceControl"),
    LEGACY_DRAW("LegacyDraw"),
}

data class PipelineCapabilities(
    val supportsReadback: Boolean,
    val providesHardwareBitmap: Boolean,
    val maxResolution: Size,
    val supportedConfigs: List<Bitmap.Config>,
    val supportsTimestamps: Boolean,
)

data class PerformanceProfile(
    val optimalFrameInterval: Long,
    val cacheSize: Int,
    val cpuScore: Float,
    val thermalCapacity: Boolean,
    val memoryPressureFactor: Float,
)

data class CaptureCapabilityProfile(
    val supportsPixelCopy: Boolean,
    val supportsSurfaceControl: Boolean,
    val hasHardwareAcceleration: Boolean,
    val maxBitmapSize: Size,
    val optimalMethod: CaptureMethod,
    val deviceQuirks: List<DeviceQuirk>,
    val performanceProfile: PerformanceProfile,
)
