// Stand-in for UXCam's capture request types (com.uxcam:screenshot is not served): what the
// vendored FrameCaptureAdapter builds and the capture and occlusion code reads.
package com.uxcam.screenshot.capture

import android.app.Activity
import android.graphics.Bitmap
import com.uxcam.screenaction.models.ViewRootData

/** Size and pixel format of the bitmap a capture draws into. */
data class ResourceRequirements(
    val width: Int,
    val height: Int,
    val config: Bitmap.Config,
)

/** Per-screen occlusion choices asked of an [OcclusionPreferenceProvider]. */
data class OcclusionPreferences(
    val occludeAllTextFields: Boolean = false,
)

/** Supplies the occlusion choices for an activity and its screen tag. */
fun interface OcclusionPreferenceProvider {
    fun getPreferences(activity: Activity, screenTagName: String?): OcclusionPreferences
}

/**
 * One capture of [activity]'s windows ([viewRoots], front-most last). [scalingFactor] is the
 * ratio of the output bitmap to the window size; it is worked out from [resourceRequirements] and
 * the activity window when not given.
 */
data class FrameCaptureRequest(
    val activity: Activity,
    val viewRoots: List<ViewRootData>,
    val currentTimestamp: Float,
    val isComposePopupOpened: Boolean,
    val resourceRequirements: ResourceRequirements,
    val occlusionPreferences: OcclusionPreferences = OcclusionPreferences(),
    val screenTagName: String? = null,
    val occlusionScreenName: String? = null,
    val previousScreenName: String? = null,
    val occlusionSnapshotProvider: OcclusionSnapshotProvider? = null,
    val screenContextId: Long? = null,
    val isScreenContextStable: Boolean = true,
    val scalingFactor: Float = defaultScalingFactor(activity, resourceRequirements),
)

private fun defaultScalingFactor(activity: Activity, requirements: ResourceRequirements): Float {
    val decorWidth = try {
        activity.window?.peekDecorView()?.width ?: 0
    } catch (e: Exception) {
        0
    }
    return if (decorWidth > 0 && requirements.width > 0) requirements.width.toFloat() / decorWidth else 1f
}
