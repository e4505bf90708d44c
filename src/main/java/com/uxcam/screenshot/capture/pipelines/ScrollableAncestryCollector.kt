/*
 * Builds a map from each occlusion rect's view id to the identity hashes of that view's scrollable
 * ancestors, found by walking up the parent chain. Exceptions from a single rect or root are
 * swallowed so the rest still get collected.
 */
package com.uxcam.screenshot.capture.pipelines

import android.view.View
import com.uxcam.screenshot.capture.OcclusionSnapshot

internal class ScrollableAncestryCollector(
    private val snapshot: OcclusionSnapshot,
    private val pipeline: PixelCopyCapturePipeline,
) {

    suspend operator fun invoke(): Map<Int, List<Int>> {
        val result = mutableMapOf<Int, List<Int>>()
        for (root in snapshot.roots) {
            try {
                val decorView = root.rootData.view
                for (rect in root.rects) {
                    try {
                        // A view that can't be found gets no entry at all, whereas a view with no
                        // scrollable ancestors maps to an empty list.
                        val v = pipeline.findViewByIdentity(decorView, rect.viewId) ?: continue
                        val ancestors = mutableListOf<Int>()
                        var p = v.parent
                        while (p is View) {
                            // Ancestors are recorded nearest-first.
                            if (pipeline.isScrollableView(p)) ancestors.add(System.identityHashCode(p))
                            p = p.parent
                        }
                        result[rect.viewId] = ancestors
                    } catch (_: Exception) { /* skip problematic views */ }
                }
            } catch (_: Exception) { /* skip problematic roots */ }
        }
        return result
    }
}
