package com.uxcam.screenshot.viewocclusion

/** Origin of a registry entry */
internal enum class Source {
    /** Added manually */
    MANUAL,
    /** Detected automatically */
    AUTO
}
