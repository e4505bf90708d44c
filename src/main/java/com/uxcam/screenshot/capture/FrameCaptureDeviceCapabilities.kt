package com.uxcam.screenshot.capture

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Size
import kotlin.math.max
import kotlin.math.min

/**
 * Device capability assessor that evaluates device hardware, software capabilities,
 * and performance characteristics to determine capture strategies.
 *
 * This component provides device capability detection for:
 * - PixelCopy support
 * - SurfaceControl availability
 * - Hardware acceleration and GPU capabilities
 * - Device-specific quirks
 * - Performance characteristics for adaptive algorithms
 */
class FrameCaptureDeviceCapabilities(
    context: Context,
    private val telemetry: FrameCaptureTelemetry
) {

    /**
     * Only the application context is kept, so an Activity passed in is not retained for the life
     * of this object.
     */
    private val appContext = context.applicationContext

    // Cache for capability assessments to avoid repeated expensive operations
    private val capabilityCache = mutableMapOf<String, Boolean>()
    /**
     * Once set, the same profile is returned and telemetry is not recorded again until
     * invalidateCache clears it.
     */
    private var cachedProfile: CaptureCapabilityProfile? = null

    /**
     * Performs device capability assessment:
     * - Primary capability detection
     * - Hardware capability detection (GPU, memory, performance)
     * - Device-specific quirks lookup
     *
     * @return CaptureCapabilityProfile containing complete device assessment
     */
    fun assessCaptureCapabilities(): CaptureCapabilityProfile {
        // Return cached result if available
        cachedProfile?.let { return it }

        getDeviceInfo()

        // Arguments run in order, so checkPixelCopySupport and checkHardwareAcceleration fill
        // capabilityCache before determineOptimalMethod and assessPerformanceProfile read it
        // again.
        val profile = CaptureCapabilityProfile(
            supportsPixelCopy = checkPixelCopySupport(),
            supportsSurfaceControl = checkSurfaceControlSupport(),
            hasHardwareAcceleration = checkHardwareAcceleration(),
            maxBitmapSize = getMaxBitmapSize(),
            optimalMethod = determineOptimalMethod(),
            deviceQuirks = getDeviceQuirks(),
            performanceProfile = assessPerformanceProfile()
        )

        // Cache the result for future use
        cachedProfile = profile

        // Report capability assessment to telemetry
        telemetry.recordDeviceCapabilityAssessment(profile)

        return profile
    }

    // ===== PRIMARY CAPABILITY DETECTION =====

    /**
     * Checks PixelCopy support, excluding known problematic devices.
     */
    private fun checkPixelCopySupport(): Boolean {
        // Computed once per cache lifetime; hasSecureWindows always returns false, so the result
        // turns only on isKnownProblematicDevice.
        val cacheKey = "pixelcopy"
        capabilityCache[cacheKey]?.let { return it }

        // Check for device-specific PixelCopy issues
        val hasSupport = !isKnownProblematicDevice() && !hasSecureWindows()

        capabilityCache[cacheKey] = hasSupport
        return hasSupport
    }

    /**
     * Checks SurfaceControl availability for zero-copy capture.
     * Currently always reported as unsupported.
     */
    private fun checkSurfaceControlSupport(): Boolean {
        val cacheKey = "surfacecontrol"
        capabilityCache[cacheKey]?.let { return it }

        // Always false, so determineOptimalMethod never picks SURFACE_CONTROL_EXPERIMENTAL.
        val hasSupport = false

        capabilityCache[cacheKey] = hasSupport
        return hasSupport
    }

    // ===== HARDWARE CAPABILITY DETECTION =====

    /**
     * Checks hardware acceleration availability through GPU detection.
     */
    private fun checkHardwareAcceleration(): Boolean {
        val cacheKey = "hardware_acceleration"
        capabilityCache[cacheKey]?.let { return it }

        val hasAcceleration = try {
            // Check GPU renderer capabilities using Android's built-in detection
            val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val configInfo = activityManager.deviceConfigurationInfo
            val openGLVersion = configInfo.reqGlEsVersion
            // reqGlEsVersion keeps the major version in the high 16 bits and the minor in the low
            // 16, so ES 3.1 is 0x00030001.
            openGLVersion >= 0x00020000 // OpenGL ES 2.0+
        } catch (e: Exception) {
            // Any failure, including a failed cast, counts as no acceleration and is cached like a
            // real result.
            false
        }

        capabilityCache[cacheKey] = hasAcceleration
        return hasAcceleration
    }

    /**
     * Determines maximum reliable bitmap size for capture operations.
     */
    private fun getMaxBitmapSize(): Size {
        return try {
            val displayMetrics = appContext.resources.displayMetrics
            val maxTextureSize = getMaxTextureSize()

            // getMaxTextureSize never returns less than twice the larger screen side, so this is
            // normally exactly 2x the screen: 1080x2400 gives 4800 texture and 2160x4800.
            val maxWidth = min(maxTextureSize, displayMetrics.widthPixels * 2) // Allow up to 2x screen
            val maxHeight = min(maxTextureSize, displayMetrics.heightPixels * 2)

            Size(maxWidth, maxHeight)
        } catch (e: Exception) {
            // Used only when reading display metrics throws.
            Size(4096, 4096)
        }
    }

    /**
     * Estimates maximum texture size based on screen size, at least twice the larger screen dimension.
     */
    private fun getMaxTextureSize(): Int {
        return try {
            val displayMetrics = appContext.resources.displayMetrics
            val screenSize = max(displayMetrics.widthPixels, displayMetrics.heightPixels)
            when {
                screenSize >= 3000 -> 8192 // High-end device
                screenSize >= 2000 -> 4096 // Standard modern device
                screenSize >= 1500 -> 2048 // Budget modern device
                else -> 1024 // Older device
            }.coerceAtLeast(screenSize * 2)
        } catch (e: Exception) {
            4096
        }
    }

    /**
     * Performs performance assessment for adaptive capture strategies.
     */
    private fun assessPerformanceProfile(): PerformanceProfile {
        val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryClass = activityManager.memoryClass
        val isLowRam = activityManager.isLowRamDevice

        // Assess device performance characteristics
        val optimalFrameInterval = when {
            // Shorter intervals for faster capture paths: 25 ms with PixelCopy, 35 ms with GL ES
            // 2.0+, else 60 ms.
            checkPixelCopySupport() -> 25L
            checkHardwareAcceleration() -> 35L
            else -> 60L
        }

        // Cache size based on available memory, capped at 50
        val cacheSize = minOf(memoryClass / 4, 50)

        // cacheSize is memoryClass / 4 with integer division, capped at 50: 192 gives 48, 256
        // gives 50, and below 4 gives 0.
        return PerformanceProfile(
            optimalFrameInterval = optimalFrameInterval,
            cacheSize = cacheSize,
            cpuScore = if (checkHardwareAcceleration()) 25f else 45f,
            thermalCapacity = !isLowRam,
            memoryPressureFactor = when {
                // Low RAM is checked first, so it yields 10 whatever memoryClass reports.
                isLowRam -> 10f
                memoryClass < 128 -> 12f
                memoryClass < 256 -> 15f
                else -> 20f
            }
        )
    }

    // ===== DEVICE-SPECIFIC QUIRKS =====

    /**
     * Checks for known device-specific issues and quirks.
     */
    private fun getDeviceQuirks(): List<DeviceQuirk> {
        val quirks = mutableListOf<DeviceQuirk>()

        // Samsung-specific quirks
        if (isSamsungDevice()) {
            // Manufacturer blocks form one else-if chain, so at most one adds quirks; the checks
            // after the chain apply to every device.
            if (hasHardwareLayerIssue()) {
                quirks.add(DeviceQuirk.SAMSUNG_HARDWARE_LAYER_ISSUE)
            }
            if (Build.MODEL.lowercase().contains("galaxy")) {
                quirks.add(DeviceQuirk.SAMSUNG_PIXELCOPY_DELAY)
            }
        }

        // Google Pixel-specific quirks
        else if (isPixelDevice()) {
            if (hasPixelCopyTimeoutIssue()) {
                quirks.add(DeviceQuirk.PIXEL_COPY_TIMEOUT)
            }
        }

        // Xiaomi-specific quirks
        else if (isXiaomiDevice()) {
            quirks.add(DeviceQuirk.XIAOMI_SCREENSHOT_RESTRICTION)

            // MIUI permission overlay (Android 10+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                quirks.add(DeviceQuirk.MIUI_PERMISSION_OVERLAY)
            }
        }

        // Huawei-specific quirks
        else if (isHuaweiDevice()) {
            quirks.add(DeviceQuirk.HUAWEI_GPU_RENDERING_ISSUE)

            // EMUI secure window behavior (Android 9+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                quirks.add(DeviceQuirk.EMUI_SECURE_WINDOW)
            }
        }

        // OnePlus-specific quirks
        else if (isOnePlusDevice()) {
            quirks.add(DeviceQuirk.ONEPLUS_CANVAS_CORRUPTION)
        }

        // Oppo/Vivo/Realme-specific quirks
        else if (isOppoVivoDevice()) {
            quirks.add(DeviceQuirk.COLOR_OS_OVERLAY_RESTRICTION)
        }

        // Compose rendering delays (Android 12+ devices)
        if (hasComposeRenderingDelay()) {
            quirks.add(DeviceQuirk.COMPOSE_RENDERING_DELAY)
        }

        if (hasSurfaceViewCaptureIssue()) {
            quirks.add(DeviceQuirk.SURFACE_VIEW_CAPTURE_FAILURE)
        }

        // A low-RAM device gets both HIGH_MEMORY_PRESSURE and LOW_RAM_DEVICE.
        if (hasHighMemoryPressure()) {
            quirks.add(DeviceQuirk.HIGH_MEMORY_PRESSURE)
        }

        // Low RAM devices
        if (isLowRamDevice()) {
            quirks.add(DeviceQuirk.LOW_RAM_DEVICE)
        }

        // MediaTek chipset issues
        if (isMediaTekDevice()) {
            quirks.add(DeviceQuirk.MEDIATEK_BITMAP_ALLOCATION)
        }

        // OS version-specific quirks
        when (Build.VERSION.SDK_INT) {
            // Matches exact SDK levels only; versions not listed add nothing here, and Android 12
            // also gets COMPOSE_RENDERING_DELAY above.
            Build.VERSION_CODES.O -> { // Android 8.0
                quirks.add(DeviceQuirk.ANDROID_O_PIXELCOPY_BUGS)
            }
            Build.VERSION_CODES.Q -> { // Android 10
                quirks.add(DeviceQuirk.ANDROID_Q_SCOPED_STORAGE)
            }
            Build.VERSION_CODES.R, Build.VERSION_CODES.S -> { // Android 11, 12
                quirks.add(DeviceQuirk.ANDROID_R_PRIVACY_CHANGES)
            }
        }

        return quirks
    }

    // ===== DEVICE MANUFACTURER DETECTION METHODS =====

    private fun isSamsungDevice(): Boolean = Build.MANUFACTURER.equals("samsung", ignoreCase = true)

    /**
     * Needs both the Google maker and a model name containing Pixel.
     */
    private fun isPixelDevice(): Boolean = Build.MANUFACTURER.equals("Google", ignoreCase = true) &&
            Build.MODEL.contains("Pixel", ignoreCase = true)

    /**
     * lowercase() is locale-independent, so the comparison against these lowercase names holds in
     * any device locale.
     */
    private fun isXiaomiDevice(): Boolean = Build.MANUFACTURER.lowercase() in listOf("xiaomi", "redmi", "poco")

    private fun isHuaweiDevice(): Boolean = Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)

    private fun isOnePlusDevice(): Boolean = Build.MANUFACTURER.equals("OnePlus", ignoreCase = true)

    private fun isOppoVivoDevice(): Boolean = Build.MANUFACTURER.lowercase() in listOf("oppo", "realme", "vivo")

    private fun isMediaTekDevice(): Boolean {
        return try {
            val hardware = Build.HARDWARE.lowercase()
            val board = Build.BOARD.lowercase()
            // Plain substring match on the lowercased names, so any hardware or board value
            // containing "mt" counts.
            hardware.contains("mt") || board.contains("mt") ||
                    hardware.contains("mediatek") || board.contains("mediatek")
        } catch (e: Exception) {
            false
        }
    }

    /**
     * These devices get no PixelCopy: Samsung on 8.0 exactly, Huawei on 9 and below.
     */
    private fun isKnownProblematicDevice(): Boolean {
        // Samsung devices on Android 8.0
        if (isSamsungDevice() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return true
        }
        // Huawei devices on Android 9 and below
        if (isHuaweiDevice() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return true
        }
        return false
    }

    private fun hasSecureWindows(): Boolean {
        // Secure windows are not detected; assumed absent
        return false
    }

    private fun hasHardwareLayerIssue(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q // Android 9 and below
    }

    private fun hasPixelCopyTimeoutIssue(): Boolean {
        // Android 8.0
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O
    }

    private fun hasComposeRenderingDelay(): Boolean {
        // Android 12+
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    private fun hasSurfaceViewCaptureIssue(): Boolean {
        // Samsung devices on Android 9 and below
        return isSamsungDevice() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
    }

    private fun hasHighMemoryPressure(): Boolean {
        val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // memoryClass is the per-app heap limit in MB; under 128 counts as high pressure.
        return activityManager.isLowRamDevice || activityManager.memoryClass < 128
    }

    private fun isLowRamDevice(): Boolean {
        val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.isLowRamDevice
    }

    private fun getDeviceInfo(): DeviceInfo {
        val displayMetrics = appContext.resources.displayMetrics
        val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        // Fills memoryInfo in place.
        activityManager.getMemoryInfo(memoryInfo)

        // totalMem is in bytes; integer division truncates, so 8,000,000,000 bytes gives 7629 MB.
        return DeviceInfo(
            manufacturer = Build.MANUFACTURER,
            model = Build.MODEL,
            apiLevel = Build.VERSION.SDK_INT,
            totalMemoryMB = memoryInfo.totalMem / (1024 * 1024), // Convert to MB
            screenDensity = displayMetrics.density,
            screenSize = Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
        )
    }

    /**
     * Determines the optimal capture method based on capability assessment.
     */
    private fun determineOptimalMethod(): CaptureMethod {
        // Order sets priority; in practice the result is PIXEL_COPY or LEGACY_DRAW.
        return when {
            // Prefer PixelCopy when supported
            checkPixelCopySupport() -> CaptureMethod.PIXEL_COPY

            // Use SurfaceControl for experimental zero-copy capture
            checkSurfaceControlSupport() -> CaptureMethod.SURFACE_CONTROL_EXPERIMENTAL

            // Fall back to legacy draw method
            else -> CaptureMethod.LEGACY_DRAW
        }
    }

    /**
     * Invalidates cached capability assessments, forcing fresh detection on next call.
     */
    fun invalidateCache() {
        // Both caches must be cleared together, or the next assessment would rebuild the profile
        // from stale per-check results.
        capabilityCache.clear()
        cachedProfile = null
    }
}
