package com.uxcam.screenshot.capture

/**
 * Manages feature flags for the frame capture system.
 *
 * This component controls rollout of experimental features.
 */
object FrameCaptureFeatureFlags {

    // Feature flag keys for dynamic feature toggling
    const val AI_TEXT_OCCLUSION = "ai_text_occlusion"
    const val KEYBOARD_OVERLAY_INSETS = "keyboard_overlay_insets"
    const val SCROLL_DELTA_COMPENSATION = "scroll_delta_compensation"
    const val WEBVIEW_OCCLUSION_NEW_PIPELINE_ENABLED = "webview_occlusion_new_pipeline_enabled"

    /**
     * Holds only explicit overrides, shared process-wide since this is an object; a key with no
     * entry falls back to getDefaultValue.
     */
    private val flags = mutableMapOf<String, Boolean>()

    /**
     * Checks if a feature flag is enabled.
     *
     * @param flag The feature flag key to check
     * @return true if the feature is enabled, false otherwise
     */
    fun isEnabled(flag: String): Boolean {
        // An override always wins, so setting false hides a true default; unknown keys with no
        // override read false.
        return flags[flag] ?: getDefaultValue(flag)
    }

    /**
     * Gets the default value for a feature flag.
     *
     * @param flag The feature flag key
     * @return Default enablement state
     */
    private fun getDefaultValue(flag: String): Boolean {
        return when (flag) {
            AI_TEXT_OCCLUSION -> false // Opt-in
            KEYBOARD_OVERLAY_INSETS -> true
            SCROLL_DELTA_COMPENSATION -> true
            WEBVIEW_OCCLUSION_NEW_PIPELINE_ENABLED -> true
            else -> false // Default for unknown flags
        }
    }

    /**
     * Enables or disables a feature flag.
     *
     * @param flag The feature flag key
     * @param enabled Whether the feature should be enabled
     */
    fun setEnabled(flag: String, enabled: Boolean) {
        // Any key is accepted and stored, but keys outside the four constants never appear in
        // getAllFlags.
        flags[flag] = enabled
    }

    /**
     * Gets all feature flags and their current states.
     *
     * @return Map of feature flag keys to their enablement states
     */
    fun getAllFlags(): Map<String, Boolean> {
        // Reports only the four known keys, each with its override or default.
        return listOf(
            AI_TEXT_OCCLUSION,
            KEYBOARD_OVERLAY_INSETS,
            SCROLL_DELTA_COMPENSATION,
            WEBVIEW_OCCLUSION_NEW_PIPELINE_ENABLED
        ).associateWith { isEnabled(it) }
    }

    /**
     * Resets all feature flags to their default values.
     */
    fun resetToDefaults() {
        // Removes overrides instead of writing defaults, so isEnabled falls back to
        // getDefaultValue again.
        flags.clear()
    }
}
