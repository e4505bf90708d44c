/*
 * Handles clicks in the exit dialog of ExercisesActivity, and actionType picks one of two
 * outcomes. Both outcomes track the round_dialog_exit click with the lesson id and pass the dialog
 * and activity to p_2.e. With ExercisesActivity.defaultCode, bool1 is true and the activity is
 * finished. Any other code sends bool1 as false and keeps the activity open.
 */
package com.soldetra.feature.bravenia.exercises.ui.view

import android.app.Dialog
import android.view.View
import com.google.firebase.messaging.p_2
import org.json.JSONObject
import app.support.PlatformHelper

class ExitDialogClickListener(
    private val activity: ExercisesActivity,
    private val dialog: Dialog,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only an exact match with defaultCode (0) leaves the activity; every other value takes
        // the else branch.
        when (actionType) {
            ExercisesActivity.defaultCode -> {
                defaultCodeClick(dialog, activity)
            }
            
            else -> {
                defaultAlternativeClick(dialog, activity)
            }
        }
    }
    
    private fun defaultCodeClick(dialog: Dialog, that: ExercisesActivity) {
        val lessonId = that.lessonId
        
        PlatformHelper.trackPageClick(JSONObject().apply {
            put("action", "round_dialog_exit")
            put("module", "lesson")
            put("lesson_id", lessonId)
            put("type", "EXERCISES")
            put("bool1", true)
        })
        
        p_2.e(that, dialog)
        that.finish()
    }
    
    private fun defaultAlternativeClick(dialog: Dialog, that: ExercisesActivity) {
        val lessonId = that.lessonId
        
        PlatformHelper.trackPageClick(JSONObject().apply {
            put("action", "round_dialog_exit")
            put("module", "lesson")
            put("lesson_id", lessonId)
            put("type", "EXERCISES")
            put("bool1", false)
        })
        
        p_2.e(that, dialog)
    }
}
