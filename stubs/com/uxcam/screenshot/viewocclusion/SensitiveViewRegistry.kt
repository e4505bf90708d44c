// Stand-in for UXCam's SensitiveViewRegistry interface (com.uxcam:screenshot is not served): the
// views to mask, manual (marked by the app) and auto (found by the scanner), per window root. The
// vendored SensitiveViewRegistryImpl implements it.
package com.uxcam.screenshot.viewocclusion

import android.view.View
import com.uxcam.shared.state.TransitionOcclusionRect

interface SensitiveViewRegistry {
    fun allOccludedViews(root: ViewRoot): Set<RegistryEntry>

    fun allOccludedViewsAsync(root: ViewRoot, callback: (Set<RegistryEntry>) -> Unit)

    fun allTransitionRects(): List<TransitionOcclusionRect>

    fun bindManualDescriptors(root: View)

    fun clearAll()

    fun clearManualAllow(view: View)

    fun clearViewInstances()

    fun registerManual(view: View, blockGestures: Boolean)

    fun replaceAuto(rootId: ViewRoot, items: Collection<View>)

    fun setManualAllow(view: View)

    fun unregisterManual(view: View)
}
