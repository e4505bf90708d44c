// Stand-in for UXCam's screen-action Util (com.uxcam:screenaction is not served): the resource
// name lookup the vendored screen-action builder calls.
package com.uxcam.screenaction.utils

import android.content.res.Resources
import android.view.View

object Util {
    /** The view id's entry name ("login_button"), or "" for a view without an id or a resource. */
    @JvmStatic
    fun getResourceName(view: View): String {
        if (view.id == View.NO_ID) return ""
        return try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Resources.NotFoundException) {
            ""
        }
    }
}
