// Stand-in for UXCam's Compose occlusion store (com.uxcam:screenshot is not served): the sensitive
// composables, in window coordinates. The app has no Compose screens, so nothing fills it here.
package com.uxcam.screenshot.repository

import android.view.View
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/** A composable's bounds inside the Compose host [view], offset by its window's parent position. */
data class ComposeOcclusionRect(
    val view: WeakReference<View>,
    val x: Float,
    val y: Float,
    val right: Float,
    val bottom: Float,
    val parentX: Float = 0f,
    val parentY: Float = 0f,
)

class ComposeOcclusionRepository {
    private val composables = CopyOnWriteArrayList<ComposeOcclusionRect>()

    fun getComposablesToHide(): List<ComposeOcclusionRect> = composables.toList()
}
