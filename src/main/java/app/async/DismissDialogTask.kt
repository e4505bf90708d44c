package app.async

import android.content.Context
import android.app.Dialog
import com.google.firebase.messaging.p_2

/**
 * Posted to close a dialog later (kind 11: the finish-flower dialog's timeout). The dismissal goes
 * through p_2.e, so a dialog whose activity is finishing or destroyed is left alone.
 */
class DismissDialogTask(val context: Context, val dialog: Dialog, val kind: Int) : Runnable {
    override fun run() {
        p_2.e(context, dialog)
    }
}
