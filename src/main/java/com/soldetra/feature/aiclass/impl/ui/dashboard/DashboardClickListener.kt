/*
 * Turns a view click into analytics tracking and, for the VIP buttons, a pay-home router
 * navigation launched from the dependencies' host activity, with the branch fixed by the
 * constructor index.
 */
package com.soldetra.feature.aiclass.impl.ui.dashboard

import android.view.View
import com.soldetra.core.analytics.ext.trackVipClick
import com.soldetra.feature.pay.api.PayHomeEntry
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.config.RouterConfig
import timber.log.Timber

/**
 * 用 index 区分点击：0=5 分钟 VIP 按钮, 1=返回, 其他=课堂 VIP 按钮
 */
class DashboardClickListener(private val deps: DashboardDependencies, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                deps.analyticsTracker.trackVipClick("5min_vip_button")
                // Only this branch adds a source extra, and unlike the other two it makes no
                // SensorsDataAutoTrackHelper call.
                RouterConfig.config.build("/pay/home")
                    .withString("entry", PayHomeEntry.STUDY_TIME.rawValue)
                    .withString("source", "5min")
                    .navigation(deps.host)
            }
            1 -> {
                Timber.d("Dashboard: onBackClick")
                // The back click itself only requests the exit dialog; whatever leaving the class
                // involves is up to that callback.
                deps.onShowExitDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            else -> {
                Timber.d("Dashboard: onVipClick")
                deps.analyticsTracker.trackVipClick("classroom_vip_button")
                RouterConfig.config.build("/pay/home")
                    .withString("entry", PayHomeEntry.UNLOCK.rawValue)
                    .navigation(deps.host)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
