// Stand-in for UXCam's occlusion snapshot types (com.uxcam:screenshot is not served): the rects of
// the sensitive views of each window root, latched for one frame.
package com.uxcam.screenshot.capture

import android.graphics.RectF
import com.uxcam.screenaction.models.ViewRootData
import com.uxcam.screenshot.viewocclusion.Source

/** One sensitive view: [viewId] is its identity hash; rects in window and screen coordinates. */
data class OcclusionRectSnapshot(
    val viewId: Int,
    val windowRect: RectF,
    val screenRect: RectF,
    val source: Source,
    val viewClassName: String,
)

data class OcclusionRootSnapshot(
    val rootData: ViewRootData,
    val rects: List<OcclusionRectSnapshot>,
)

data class OcclusionSnapshot(
    val roots: List<OcclusionRootSnapshot>,
    val screenWidth: Float,
    val screenHeight: Float,
    val webViewRects: List<WebViewRectSnapshot>? = null,
)

/** Builds the snapshot for a request; see SnapshotProviderFactory. */
interface OcclusionSnapshotProvider {
    suspend fun captureSnapshot(request: FrameCaptureRequest): OcclusionSnapshot?

    fun captureNativeRectsSync(request: FrameCaptureRequest): OcclusionSnapshot?

    suspend fun scanWebViewsAsync(request: FrameCaptureRequest): List<WebViewRectSnapshot>?
}
