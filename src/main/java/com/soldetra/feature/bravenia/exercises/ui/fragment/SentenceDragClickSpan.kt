/*
 * Click span for a filled option in the drag sentence: while the fragment is interactive, a click
 * deselects that option and redraws the sentence, and drawing takes the fragment's current
 * highlightColor on a white background.
 */
package com.soldetra.feature.bravenia.exercises.ui.fragment

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 句子拖拽题中已填选项的点击 span：可交互时点击即取消该选项并刷新句子。
 */
class SentenceDragClickSpan(
    val fragment: SentenceDragFragment,
    val item: OptionViewHolder
) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (fragment.interactive) {
            item.selected = false
            fragment.refreshSentence()
        }
        // The click is reported to tracking even when the fragment is not interactive.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor(fragment.highlightColor)
        ds.isUnderlineText = false
        ds.bgColor = Color.parseColor("#FFFFFF")
    }
}
