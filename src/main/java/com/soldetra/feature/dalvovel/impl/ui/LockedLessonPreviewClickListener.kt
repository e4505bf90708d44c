/*
 * Handles clicks on the locked lesson preview, with the behavior fixed by the mode given at
 * construction. Both branches share the activity's unlockTracked flag, so the paywall close event
 * is reported at most once and never after a click has been handled. A missing previewArgs or
 * product id is reported as an empty plan name. Every click, in any mode, ends by passing the view
 * to the auto-track helper.
 */
package com.soldetra.feature.dalvovel.impl.ui

import android.view.View
import com.soldetra.core.analytics.ext.PaywallSource
import com.soldetra.core.analytics.ext.trackPaywallClick
import com.soldetra.core.analytics.ext.trackPaywallClose
import com.soldetra.feature.pay.api.PayHomeEntry
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.config.RouterConfig

/**
 * 锁定课程预览页的按钮点击处理：mode 为 0 时关闭预览，其他值时上报点击并跳转到支付首页。
 */
class LockedLessonPreviewClickListener(val activity: DalvoVelLockedLessonPreviewActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // The guard skips the close event if it was already reported or if a click set the
                // flag first.
                if (!activity.unlockTracked) {
                    activity.analytics.trackPaywallClose(PaywallSource.UNLOCK_DALVOVEL_LESSON)
                    activity.unlockTracked = true
                }
                activity.finish()
            }
            else -> {
                // 将商品 id 映射为埋点用的套餐名，未知 id 原样上报
                activity.analytics.trackPaywallClick(PaywallSource.UNLOCK_DALVOVEL_LESSON, when (activity.previewArgs?.platformProductId ?: "") {
                        "gp-dino-monthly" -> "monthly"
                        "gp-dino-yearly" -> "yearly"
                        "gp.yearly.plus" -> "yearly_vipplus"
                        "gp.1year" -> "1year"
                        else -> activity.previewArgs?.platformProductId ?: ""
                    })
                // Opens the pay home route with the unlock entry and a fixed source string,
                // launched from the preview activity.
                RouterConfig.config.build("/pay/home").withString("entry", PayHomeEntry.UNLOCK.rawValue).withString("source", "unlock_dalvovel_lesson_paywall").navigation(activity)
                // Setting the flag here keeps a later close click from also reporting a paywall
                // close.
                activity.unlockTracked = true
                activity.exitWithAnimation()
            }
        }
        // This runs after both branches, even after finish or the exit animation has started.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
