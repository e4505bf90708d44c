/*
 * Builds a ScreenAction record for a touched Android view: getScreenAction reads the view from the
 * UXCamView weak reference and collects its class name, resource name and a trimmed list of
 * ancestor class names. Unless the action is hardcoded, it then lets captureViewState add the
 * view's current state. captureViewState keeps one text watcher per EditText in a shared weak map,
 * so repeated captures on the same field replace the earlier watcher instead of stacking them.
 */
package com.uxcam.internals.screenaction

import android.graphics.Rect
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import com.uxcam.screenaction.models.ScreenAction
import com.uxcam.screenaction.models.UXCamView
import com.uxcam.screenaction.utils.Util
import com.uxcam.screenaction.views.ViewSystemScreenActionProvider
import org.json.JSONArray
import java.util.WeakHashMap

/**
 * Helper class to build an ScreenAction (event) from a View System View
 * It extracts most of the relevant data from the View Object
 */
class ViewSystemScreenActionBuilder : ViewSystemScreenActionProvider {

    override fun getScreenAction(uxCamView: UXCamView, density: Float, isHardcoded: Boolean): ScreenAction? {
        // The view is held weakly; if it has been collected, the !! below throws inside the try
        // and the method returns null instead of an action.
        val view = uxCamView.view.get()
        try {
            val viewName = view!!.javaClass.name

            // should get other information about the Object to create a Screen Recording UXCam Object
            val superclassNames = getSuperclassNames(view.javaClass)
            val resourceName: String = Util.getResourceName(view)
            // For hardcoded actions the resource name and class name are blanked, while id, rect,
            // density, position and superclass names are still recorded.
            val screenAction =
                ScreenAction(view.id,
                    if (isHardcoded) "" else resourceName,
                    uxCamView.rect,
                    density,
                    uxCamView.position,
                    if (isHardcoded) "" else viewName,
                    uxCamView,
                    superclassNames
                )
            // Only non-hardcoded actions take their name and event type from the UXCamView and
            // capture view state; hardcoded ones get event -1 and no state.
            if (!isHardcoded) {
                screenAction.name = uxCamView.viewName
                screenAction.event = uxCamView.eventType
                captureViewState(view, screenAction)
            } else screenAction.event = -1

            screenAction.detectorType = "onTouchEvent"
            return screenAction
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    companion object {
        /**
         * Weak keys let an EditText be collected even while its watcher is held here; the map
         * remembers which watcher this class added so it can be removed on the next capture.
         */
        private val textWatchers = WeakHashMap<EditText, TextWatcher>()

        /**
         * Walks up to Object, then drops the direct superclass and the root, keeping at most four
         * names; for EditText the chain TextView, View, Object becomes just ["android.view.View"].
         */
        @JvmStatic
        fun getSuperclassNames(clazz: Class<*>): JSONArray {
            var currClazz = clazz
            val ancestors: MutableList<Class<*>> = ArrayList()

            while (currClazz.superclass != null) {
                val superClass = currClazz.superclass!!
                ancestors.add(superClass)
                currClazz = superClass
            }

            ancestors.removeAt(0)
            if (ancestors.size > 0) {
                ancestors.removeAt(ancestors.size - 1)
            }
            val uxCamSuperClazz = JSONArray()
            var count = 0

            for (ancester in ancestors) {
                if (count >= 4) break
                uxCamSuperClazz.put(ancester.name)
                count++
            }

            return uxCamSuperClazz
        }

        /**
         * The when takes the first matching branch. Switches report "on" or "off", seek bars
         * report their progress as text, and image views report their content description.
         */
        @JvmStatic
        fun captureViewState(view: View, action: ScreenAction) {
            when (view) {
                is EditText -> {
                    // Removing the watcher this class added on an earlier capture keeps a single
                    // ActionTextWatcher on the field, tied to the latest action.
                    textWatchers[view]?.let { view.removeTextChangedListener(it) }
                    val watcher = ActionTextWatcher(action)
                    view.addTextChangedListener(watcher)
                    textWatchers[view] = watcher
                }
                is CompoundButton -> {
                    action.value = if (view.isChecked) "on" else "off"
                }
                is SeekBar -> {
                    action.value = view.progress.toString()
                }
                is ViewGroup -> {
                    // The child list stays empty in both branches; only scrollable groups also
                    // record their current scroll offsets in custom data.
                    val childViews: MutableList<UXCamView> = ArrayList()
                    val uxCamView =
                        UXCamView(view, Rect())
                    //Scrollview
                    if (uxCamView.isScrollable) {
                        val scrollX = view.scrollX
                        val scrollY = view.scrollY
                        action.addToCustomData("scroll_x", scrollX)
                        action.addToCustomData("scroll_y", scrollY)
                        action.viewsInGroupView = childViews
                    } else {
                        action.viewsInGroupView = childViews
                    }

                }
                is ImageView -> {
                    val contentDescription = view.contentDescription
                    action.addToCustomData("content_desc", contentDescription)

                }
            }
        }
    }
}
