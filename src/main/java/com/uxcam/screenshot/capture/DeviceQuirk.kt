/*
 * Declares a fixed set of device and OS condition labels as plain enum constants, with no data or
 * logic of their own.
 */
package com.uxcam.screenshot.capture

/**
 * Device-specific quirks that may affect screenshot operations
 */
enum class DeviceQuirk {
    /**
     * The ordinals follow declaration order, so reordering or inserting entries changes the
     * ordinal values.
     */
    SAMSUNG_HARDWARE_LAYER_ISSUE,
    SAMSUNG_PIXELCOPY_DELAY,
    PIXEL_COPY_TIMEOUT,
    XIAOMI_SCREENSHOT_RESTRICTION,
    MIUI_PERMISSION_OVERLAY,
    HUAWEI_GPU_RENDERING_ISSUE,
    EMUI_SECURE_WINDOW,
    ONEPLUS_CANVAS_CORRUPTION,
    COLOR_OS_OVERLAY_RESTRICTION,
    MEDIATEK_BITMAP_ALLOCATION,
    COMPOSE_RENDERING_DELAY,
    SURFACE_VIEW_CAPTURE_FAILURE,
    HIGH_MEMORY_PRESSURE,
    LOW_RAM_DEVICE,
    ANDROID_O_PIXELCOPY_BUGS,
    ANDROID_Q_SCOPED_STORAGE,
    ANDROID_R_PRIVACY_CHANGES
}
