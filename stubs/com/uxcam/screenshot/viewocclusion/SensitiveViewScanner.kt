// Stand-in for UXCam's SensitiveViewScanner and SensitiveRectProvider interfaces (com.uxcam:screenshot
// is not served), implemented by the vendored SensitiveViewScannerImpl and SensitiveRectProviderImpl.
package com.uxcam.screenshot.viewocclusion

import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import com.uxcam.screenaction.models.ViewRootData

interface SensitiveViewScanner {
    /** The sensitive views under [root]. */
    fun scan(root: ViewGroup, screenName: String?, includeOpaque: Boolean, shouldOccludeTextFields: Boolean): Set<View>
}

interface SensitiveRectProvider {
    /** Screen rects of the visible [views] that belong to [viewRootData]'s window. */
    fun rectsFor(views: Set<RegistryEntry>, viewRootData: ViewRootData): List<RectF>
}
