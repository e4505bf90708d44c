// Stand-in for UXCam's OcclusionConfig (com.uxcam:screenshot is not served): the switches the
// vendored OcclusionProcessor reads.
package com.uxcam.screenshot.capture

import android.graphics.Color

data class OcclusionConfig(
    /** Colour painted over each sensitive view. */
    val occlusionColor: Int = Color.BLACK,
    /** Try the GPU blur before the CPU stack blur for a blur rule. */
    val useGPUBlur: Boolean = false,
    /** Mask text found by the AI text engine when a screen has that rule. */
    val enableAITextOcclusion: Boolean = FrameCaptureFeatureFlags.isEnabled(FrameCaptureFeatureFlags.AI_TEXT_OCCLUSION),
)
