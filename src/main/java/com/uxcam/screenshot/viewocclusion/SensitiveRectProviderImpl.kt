package com.uxcam.screenshot.viewocclusion

import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import com.uxcam.screenaction.models.ViewRootData

/**
 * [SensitiveRectProvider] implementation.
 *
 * Returns global-coordinate rectangles for every valid [View] whose root view matches [viewRootData].
 * Views whose root view does not match [viewRootData.view.rootView] are skipped to
 * avoid coordinate-space mismatch.
 */
internal class SensitiveRectProviderImpl : SensitiveRectProvider {

    companion object {
        private const val TAG = "UXCam_RectProvider"
    }

    override fun rectsFor(views: Set<RegistryEntry>, viewRootData: ViewRootData): List<RectF> {
        Log.d(TAG, "      [RectProvider] Getting coordinates for ${views.size} views")

        val startTime = System.currentTimeMillis()
        val globalRects = mutableListOf<RectF>()
        // Counts every MANUAL entry passed in, including ones skipped below, for telemetry.
        val manualCount = views.count { it.source == Source.MANUAL }
        // Compared by reference. Views under another window's root report coordinates in a
        // different space, so they are skipped.
        val rootView = viewRootData.view.rootView
        // One Rect is reused for every view. Each hit is copied into a new RectF so later
        // iterations cannot overwrite earlier results.
        val temp = Rect()

        views.forEach { entry ->
            val view = entry.view

            // Skip views that aren't visible
            if (view.visibility != android.view.View.VISIBLE || !view.isShown) {
                // isShown is also false when an ancestor is hidden or the view is detached.
                return@forEach
            }

            // Ensure the view is attached to the same root as [viewRootData]
            if (view.rootView != rootView) {
                Log.d(TAG, "      [RectProvider] Skipping view (different root): ${view.javaClass.simpleName}")
                return@forEach
            }

            // Use shared temp Rect to compute the global visible rectangle
            val hasVisible = view.getGlobalVisibleRect(temp)

            // getGlobalVisibleRect returns false when the view is fully clipped. Zero-area rects
            // are dropped as well.
            if (hasVisible && !temp.isEmpty) {
                Log.d(TAG, "      [RectProvider] Global coords for ${view.javaClass.simpleName}: (${temp.left}, ${temp.top}, ${temp.right}, ${temp.bottom})")
                // Convert to RectF and add to results
                val globalRect = RectF(temp)
                globalRects.add(globalRect)
            } else {
                Log.d(TAG, "      [RectProvider] Skipping view (no visible rect): ${view.javaClass.simpleName}")
            }
        }

        val cost = System.currentTimeMillis() - startTime
        SensitiveViewTelemetry.recordRectCompute(cost, globalRects.size, manualCount)
        Log.d(TAG, "      [RectProvider] Returning ${globalRects.size} coordinate rects in ${cost}ms")
        return globalRects
    }
}
