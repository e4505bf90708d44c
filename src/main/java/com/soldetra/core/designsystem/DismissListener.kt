/*
 * Reacts to a dialog dismissal according to type. Type 0 clears a p_2 holder's d, and type 1
 * clears a LoadingDialog's dialog field. Types 2 and above ask a learning activity's word view to
 * finish its "type_dialog" state, either directly or through a LessonRoundView's listener. Each
 * cast throws ClassCastException when obj does not match its type.
 */
package com.soldetra.core.designsystem

import android.content.DialogInterface
import com.google.firebase.messaging.p_2
import com.soldetra.feature.bravenia.learn.ui.LearningBaseActivity
import com.soldetra.feature.bravenia.learn.ui.LearningStepRunner
import com.soldetra.feature.bravenia.learn.ui.view.LessonRoundView

class DismissListener(
    val obj: Any,
    val type: Int,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        when (type) {
            0 -> {
                // This pairs with build, so the holder stops referencing a dialog once it is gone.
                obj.let { it as p_2 }.d = null
            }
            1 -> {
                obj.let { it as LoadingDialog }.dialog = null
            }
            2 -> {
                obj.let { it as LearningBaseActivity }.apply {
                    // The word view leaves its dialog state only while the activity is still alive.
                    if (!isDestroyed && !isFinishing)
                        binding.wordDetailView.finishType("type_dialog")
                }
            }
            else -> {
                // A null dialogShowListener does nothing, and a listener that is not a
                // LearningStepRunner makes the cast throw.
                obj.let { it as LessonRoundView }.dialogShowListener?.let {
                    (it as LearningStepRunner).activity.apply {
                        if (!isDestroyed && !isFinishing)
                            binding.wordDetailView.finishType("type_dialog")
                    }
                }
            }
        }
    }
}
