/*
 * Click listener that passes the holder's current card to onCardClick when mode is 0, or to
 * onExtrasClick otherwise, then records the click for analytics.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class LearnTabClickListener(
    val holder: LearnTabViewHolder,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                holder.card?.let { holder.onCardClick.invoke(it) }
            }

            else -> {
                holder.card?.let { holder.onExtrasClick.invoke(it) }
            }
        }
        // The click is tracked even when card is null and no callback ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
