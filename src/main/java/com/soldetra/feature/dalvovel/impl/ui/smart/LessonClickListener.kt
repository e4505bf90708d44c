/*
 * Click listener that reads the holder's lesson when the click happens, so a recycled holder acts
 * on the lesson it is bound to now. A clickType of 0 opens the lesson detail and any other value
 * runs the card click. Every click is reported to analytics, even when no lesson is bound.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 点击监听器的包装类，用于获取当前绑定的 lesson
 * clickType 为 0 时进入课程详情，其他值时为卡片点击
 */
class LessonClickListener(
    private val holder: SmartCourseLessonAdapter.LessonViewHolder,
    private val adapter: SmartCourseLessonAdapter,
    private val clickType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentLesson = holder.lesson
        when (clickType) {
            0 -> if (currentLesson != null) adapter.onGoLessonDetailClick(currentLesson)
            else -> if (currentLesson != null) adapter.onCardClick(currentLesson)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
