package com.uxcam.screenshot.viewocclusion

/** Origin of a registry entry */
enum class Source {
    /** Added manually */
    MANUAL,
    /** Detected automatically */
    AUTO
}
