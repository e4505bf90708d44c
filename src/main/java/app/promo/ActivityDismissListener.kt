/*
 * Forwards a dialog's dismissal to an optional callback, but only while the owning activity is
 * still alive.
 */
package app.promo

import android.app.Activity
import android.content.DialogInterface

class ActivityDismissListener(
    val activity: Activity,
    val dismiss: (() -> Unit)?
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            dismiss?.invoke()
        }
    }
}
