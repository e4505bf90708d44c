/*
 * Turns a click into a call of the stored action, with the kind code choosing whether the view's
 * click is also reported to SensorsDataAutoTrackHelper.
 */
package app.lottie

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ClickAction(val kind: Int, val action: (() -> Unit)?) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only kind 0 tolerates a null action; every other branch uses !!, so a null action throws
        // NullPointerException before anything is tracked. Kind 2 and any unlisted kind run the
        // action without the tracking call.
        when(kind) {
            0 -> {
                action?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            1 ->{
                action!!.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            3 ->{
                action!!.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            2 -> {
                action!!.invoke()
            }
            4 -> {
                action!!.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            5 -> {
                action!!.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            else -> {
                action!!.invoke()
            }
        }
    }
}
