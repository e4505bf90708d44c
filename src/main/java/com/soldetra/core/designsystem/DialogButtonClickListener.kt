package com.soldetra.core.designsystem

import android.app.Dialog
import android.view.View
import com.google.firebase.messaging.p_2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * DialogBuilder passes 0 for the negative button, which runs b_3, and 1 for confirm, which runs a.
 */
class DialogButtonClickListener(
    val dialog: Dialog,
    val dialogBuilder: p_2,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // The dialog is dismissed before the callback runs. A missing callback just
                // dismisses.
                dialog.dismiss()
                (dialogBuilder.b_3 as Function1<Dialog, Unit>?)?.invoke(dialog)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            else -> {
                dialog.dismiss()
                (dialogBuilder.a as Function1<Dialog, Unit>?)?.invoke(dialog)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
