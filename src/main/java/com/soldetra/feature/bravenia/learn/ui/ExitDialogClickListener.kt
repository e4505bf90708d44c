/*
 * Handles a click in the lesson's exit dialog. Both branches log a round_dialog_exit page click
 * with the lesson id and learn type, then hand the activity and dialog to p_2.e. Only type 0 logs
 * bool1 as true and finishes the activity; any other type leaves the screen open.
 */
package com.soldetra.feature.bravenia.learn.ui

import app.support.PlatformHelper
import android.app.Dialog
import android.view.View
import com.google.firebase.messaging.p_2
import org.json.JSONObject

class ExitDialogClickListener(
    private val activity: LearningBaseActivity,
    private val dialog: Dialog,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only 0 leads out; every other value takes the else branch, and bool1 in the logged event
        // tells the two outcomes apart.
        when (type) {
            0 -> {
                PlatformHelper.trackPageClick(
                    JSONObject()
                        .put("action", "round_dialog_exit")
                        .put("module", "lesson")
                        .put("lesson_id", activity.getLessonId())
                        .put("type", activity.getLearnType())
                        .put("bool1", true)
                )
                p_2.e(activity, dialog)
                activity.finish()
            }
            else -> {
                PlatformHelper.trackPageClick(
                    JSONObject()
                        .put("action", "round_dialog_exit")
                        .put("module", "lesson")
                        .put("lesson_id", activity.getLessonId())
                        .put("type", activity.getLearnType())
                        .put("bool1", false)
                )
                p_2.e(activity, dialog)
            }
        }
    }
}
