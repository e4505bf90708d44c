package com.uxcam.screenshot.occlusion

/**
 * Immutable, normalized screen identifier.
 *
 * [key] is the trimmed, lower-cased form of [raw] and is computed once at creation
 * time. The [equals] and [hashCode] implementations are based solely on [key],
 * making [ScreenId] safe to use as a [HashMap] key without any external
 * normalization step.
 */
data class ScreenId(val raw: String) {
    /**
     * Example: ScreenId(" Home ") and ScreenId("home") both get key "home", so they compare equal
     * and share a hash.
     */
    val key: String = raw.trim().lowercase()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenId) return false
        return key == other.key
    }

    override fun hashCode(): Int = key.hashCode()

    /**
     * Prints the normalized key, not raw.
     */
    override fun toString(): String = key
}
