/*
 * Click listener for one lesson round: it passes the position and round to the adapter's
 * onItemClick when that is set, then records the click.
 */
package calmemex

import android.view.View
import com.soldetra.feature.bravenia.learn.bean.LessonRound
import com.soldetra.feature.bravenia.learn.ui.adapter.LessonRoundAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 关卡点击监听器
 */
class LessonRoundClickListener(
    val adapter: LessonRoundAdapter,
    val item: LessonRound,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onItemClick?.invoke(position, item)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
