// Stand-in for UXCam's public occlusion rule types (com.uxcam:uxcam is not served): the rules the
// vendored occlusion code applies to a whole screen or to its text fields. An empty or null
// [UXCamOcclusion.screens] means every screen; with excludeMentionedScreens the listed screens are
// the ones left out.
package com.uxcam.screenshot.model

import android.graphics.Color

abstract class UXCamOcclusion(
    val screens: List<String>?,
    val excludeMentionedScreens: Boolean,
)

/** Paints the whole frame with [color]. */
class UXCamOverlay @JvmOverloads constructor(
    val color: Int = Color.BLACK,
    screens: List<String>? = null,
    excludeMentionedScreens: Boolean = false,
) : UXCamOcclusion(screens, excludeMentionedScreens)

/** Blurs the whole frame; [blurRadius] is in dp. */
class UXCamBlur @JvmOverloads constructor(
    val blurRadius: Float = 10f,
    screens: List<String>? = null,
    excludeMentionedScreens: Boolean = false,
) : UXCamOcclusion(screens, excludeMentionedScreens)

/** Masks the text an AI text engine finds in the frame; [language] is its recognition hint. */
class UXCamAITextOcclusion @JvmOverloads constructor(
    val language: String? = null,
    screens: List<String>? = null,
    excludeMentionedScreens: Boolean = false,
) : UXCamOcclusion(screens, excludeMentionedScreens)

/** Masks every text field of the screens it covers. */
class UXCamOccludeAllTextFields private constructor(
    screens: List<String>?,
    excludeMentionedScreens: Boolean,
) : UXCamOcclusion(screens, excludeMentionedScreens) {

    class Builder {
        private var screens: List<String>? = null
        private var exclude = false

        fun screens(screens: List<String>?) = apply { this.screens = screens }

        fun excludeMentionedScreens(exclude: Boolean) = apply { this.exclude = exclude }

        fun build() = UXCamOccludeAllTextFields(screens, exclude)
    }
}
