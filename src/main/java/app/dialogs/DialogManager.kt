package app.dialogs

import android.app.Activity
import android.app.Dialog
import java.util.LinkedList

/**
 * Shows the dialogs queued for each activity one at a time: the next one when the activity
 * resumes and none is showing. An activity's queue goes away with it unless it is only being
 * recreated.
 */
class DialogManager private constructor() {
    /** The dialog showing for each activity. */
    @JvmField
    val activeDialogs: Any = HashMap<Activity, Dialog>()

    /** Dialogs waiting, per activity, in the order they were queued. */
    @JvmField
    val dialogQueues: Any = HashMap<Activity, LinkedList<Dialog>>()

    @Suppress("UNCHECKED_CAST")
    fun enqueue(activity: Activity, dialog: Dialog) {
        val queues = dialogQueues as HashMap<Activity, LinkedList<Dialog>>
        queues.getOrPut(activity) { LinkedList() }.add(dialog)
        if (!activity.isFinishing) onResume(activity)
    }

    @Suppress("UNCHECKED_CAST")
    fun onResume(activity: Activity?) {
        if (activity == null) return
        val active = activeDialogs as HashMap<Activity, Dialog>
        if (active[activity]?.isShowing == true) return
        val next = (dialogQueues as HashMap<Activity, LinkedList<Dialog>>)[activity]?.poll() ?: return
        active[activity] = next
        next.setOnDismissListener {
            active.remove(activity)
            onResume(activity)
        }
        next.show()
    }

    /** An activity that is only being recreated keeps its queue. */
    fun isRetained(activity: Activity): Boolean = activity.isChangingConfigurations

    companion object {
        private val instance = DialogManager()

        @JvmStatic
        fun getInstance(): DialogManager = instance
    }
}
