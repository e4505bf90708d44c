// Stand-in for UXCam's screen transition state (com.uxcam:uxcam is not served): the sensitive rects
// latched when a screen transition starts, and the holder of the current screen snapshot.
package com.uxcam.shared.state

import android.graphics.Rect

/** Screen-coordinate rects of the sensitive views (and composables) at the start of a transition. */
data class TransitionOcclusionSnapshot(
    val viewRects: List<TransitionOcclusionRect>,
    val composeRects: List<Rect> = emptyList(),
)

/** The screen now shown, as the capture code reads it. */
class OcclusionScreenState {
    @Volatile
    private var snapshot = ScreenSnapshot(screenName = null, previousScreenName = null, contextId = null, isStable = true)

    fun current(): ScreenSnapshot = snapshot

    fun update(next: ScreenSnapshot) {
        snapshot = next
    }
}
