/*
 * Type 0 closes the pay interceptor activity. Any other type logs a VIP click, opens the pay home
 * route as an unlock entry from unlock_lesson, then closes. Both branches report the click to the
 * Sensors helper last.
 */
package com.soldetra.feature.pay.impl.ui

import android.view.View
import com.soldetra.core.analytics.ext.trackVipClick
import com.soldetra.feature.pay.api.PayHomeEntry
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.config.RouterConfig

/** 0：关闭页面；其他：跳转会员页解锁课程后关闭页面。 */
internal class PayCloseClickListener(
    private val activity: PayIntercepterActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                activity.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            else -> {
                activity.analyticsTracker.trackVipClick("unlock_lesson")
                // Navigation starts with the activity as its context before finish is called.
                RouterConfig.config.build("/pay/home")
                    .withString("entry", PayHomeEntry.UNLOCK.rawValue)
                    .withString("source", "unlock_lesson")
                    .navigation(activity)
                activity.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
