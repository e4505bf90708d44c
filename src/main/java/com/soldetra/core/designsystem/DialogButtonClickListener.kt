/*
 * Dismisses a dialog when one of its buttons is clicked, then runs a callback. A listener built
 * around an SYDialog runs its action and returns early. Otherwise, type 0 calls the holder's b_3
 * callback and any other type calls its a callback, each receiving the dismissed Dialog.
 */
package com.soldetra.core.designsystem

import android.app.Dialog
import android.view.View
import com.google.firebase.messaging.p_2
import com.ninetripods.sydialoglib.SYDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DialogButtonClickListener(
    val dialog: Dialog?,
    val dialogBuilder: p_2?,
    val type: Int
) : View.OnClickListener {
    private var syDialog: SYDialog? = null
    private var onAction: (() -> Unit)? = null

    /**
     * This form passes null for the dialog and the holder, so onClick must take the SYDialog
     * branch, because the later branches use !! on both.
     */
    constructor(dialog: SYDialog, onAction: () -> Unit, action: Int) : this(null, null, action) {
        this.syDialog = dialog
        this.onAction = onAction
    }

    override fun onClick(v: View?) {
        val syDialog = syDialog
        if (syDialog != null) {
            syDialog.dismiss()
            onAction?.invoke()
            return
        }
        when (type) {
            0 -> {
                // Dismissal happens before the callback, so the callback is handed a dialog that
                // is already dismissed.
                dialog!!.dismiss()
                (dialogBuilder!!.b_3 as Function1<Dialog, Unit>?)?.invoke(dialog)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            else -> {
                dialog!!.dismiss()
                (dialogBuilder!!.a as Function1<Dialog, Unit>?)?.invoke(dialog)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
