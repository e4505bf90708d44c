/*
 * Handles taps on the settlement view by a fixed action code. Action 0 records a new-lesson click
 * event with the lesson id, finishes the hosting activity and reports the click to the auto-track
 * helper. Any other code hands the target and view to LearnFinishedView.onShareClick.
 */
package com.soldetra.feature.bravenia.learn.view

import android.app.Activity
import android.view.View
import app.support.PlatformHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.json.JSONObject

/**
 * 结算页点击监听
 */
class LearnFinishedClickListener(val target: LearnFinishedView, val action: Int) : View.OnClickListener {


    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // With no data the id is null, and org.json's put then leaves lesson_id out of the
                // event.
                val lessonId: Int? = target.mData?.lessonId
                val trackPage = JSONObject()
                trackPage.put("action", "settlement_new_lesson_click")
                trackPage.put("module", "lesson")
                trackPage.put("lesson_id", lessonId)
                PlatformHelper.trackPageClick(trackPage)
                //关闭当前界面
                val activity: Activity? = target.activity
                if (activity != null && !activity.isFinishing) {
                    activity.finish()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            } else -> {
                LearnFinishedView.onShareClick(target, v)
            }
        }
    }
}
