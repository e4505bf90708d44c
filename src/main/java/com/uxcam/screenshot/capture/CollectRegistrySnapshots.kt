/*
 * Appends one occlusion snapshot per view root in the request, built from the registry's occluded
 * views under that root's top-level view; roots that yield no rectangles add nothing.
 */
package com.uxcam.screenshot.capture

import com.uxcam.screenshot.viewocclusion.ViewRoot

internal suspend inline fun collectRegistrySnapshots(
    request: FrameCaptureRequest,
    processor: OcclusionProcessor,
    snapshots: MutableList<OcclusionRootSnapshot>
) {
    for (root in request.viewRoots) {
        try {
            val occluded = processor.sensitiveViewRegistry.allOccludedViews(ViewRoot(root.view.rootView))
            if (occluded.isEmpty()) {
                continue
            }
            // Views whose rect snapshot is null are dropped, so a root with occluded views can
            // still end up empty.
            val rectSnapshots = occluded.mapNotNull { processor.buildRectSnapshot(it, root) }
            if (rectSnapshots.isNotEmpty()) {
                snapshots += OcclusionRootSnapshot(root, rectSnapshots)
            }
        } catch (e: Exception) {
            // A root that fails is skipped; the others are still collected.
        }
    }
}
