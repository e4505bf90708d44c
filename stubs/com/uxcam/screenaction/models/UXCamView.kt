// Stand-in for UXCam's UXCamView (com.uxcam:screenaction is not served): a touched view wrapped
// for screen-action tracking, with the members the vendored screen-action builder reads.
package com.uxcam.screenaction.models

import android.graphics.Rect
import android.view.View
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import java.lang.ref.WeakReference

class UXCamView(view: View, val rect: Rect) {
    /** Held weakly so a tracked action does not keep a destroyed screen alive. */
    val view: WeakReference<View> = WeakReference(view)

    /** Index of the view in its parent, -1 when it has none. */
    var position: Int = (view.parent as? android.view.ViewGroup)?.indexOfChild(view) ?: -1

    /** Text or content description the user saw, if any. */
    var viewName: String? = (view as? android.widget.TextView)?.text?.toString()
        ?: view.contentDescription?.toString()

    /** Kind of gesture that produced the action; 0 is a tap. */
    var eventType: Int = 0

    /** True for the framework's scrolling containers and any view that can scroll either way. */
    val isScrollable: Boolean =
        view is ScrollView || view is HorizontalScrollView || view is AbsListView ||
            view.canScrollVertically(1) || view.canScrollVertically(-1) ||
            view.canScrollHorizontally(1) || view.canScrollHorizontally(-1)
}
