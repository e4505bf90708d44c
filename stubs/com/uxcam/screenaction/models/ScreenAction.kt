// Stand-in for UXCam's ScreenAction (com.uxcam:screenaction is not served): one user action on a
// view, with the fields the vendored screen-action builder fills.
package com.uxcam.screenaction.models

import android.graphics.Rect
import org.json.JSONArray
import org.json.JSONObject

class ScreenAction(
    val viewId: Int,
    val resourceName: String,
    val rect: Rect?,
    val density: Float,
    val position: Int,
    val viewClassName: String,
    val uxCamView: UXCamView?,
    val superclassNames: JSONArray,
) {
    var name: String? = null
    var event: Int = 0
    var detectorType: String? = null
    var value: String? = null
    var viewsInGroupView: List<UXCamView> = emptyList()

    /** Extra values recorded for the action (scroll offsets, content description, ...). */
    val customData = JSONObject()

    fun addToCustomData(key: String, value: Any?) {
        customData.put(key, value ?: JSONObject.NULL)
    }
}
