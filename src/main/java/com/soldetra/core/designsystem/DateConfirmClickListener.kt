/*
 * Handles a click on a date picker dialog's button. Type 0 passes the chosen year, month and day
 * as one padded string to the dialog's currentScroller callback, if there is one, and then fades
 * the dialog out. Any other type only fades the dialog out. Both cases record the click for
 * analytics.
 */
package com.soldetra.core.designsystem

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.Locale

class DateConfirmClickListener(
    val dialog: WheelDatePickerDialog,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Locale.US keeps the digits ASCII whatever the device locale is. The format pads
                // the year to four digits and the month and day to two, so a month of 3 becomes
                // "03".
                val selectedDate = String.format(
                    Locale.US,
                    "%04d-%02d-%02d",
                    dialog.selectedYear,
                    dialog.selectedMonth,
                    dialog.selectedDay
                )
                (dialog.currentScroller as kotlin.jvm.functions.Function1<String?, kotlin.Unit>?)?.invoke(
                    selectedDate
                )
                dialog.fadeOutAndDismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            else -> {
                dialog.fadeOutAndDismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
