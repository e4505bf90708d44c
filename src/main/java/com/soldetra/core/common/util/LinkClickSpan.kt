/*
 * Clickable span that runs the StatementLink callback, then reports the click to Sensors Data
 * auto-tracking, and draws its text in the given color with no underline.
 */
package com.soldetra.core.common.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class LinkClickSpan(
    val link: StatementLink,
    val color: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        link.onClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }

}
