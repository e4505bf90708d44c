package com.soldetra.feature.account.impl.ui.profile

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the main screen (its home tab) as a fresh task, as after a language change.
 */
internal object HomeBottomMenu {
    fun start(activity: Activity) {
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // A route the router cannot find falls back to starting the activity by class name.
        ARouter.getInstance().build("/main/main").withFlags(flags).navigation(activity, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {}
            override fun onLost(postcard: Postcard?) {
                activity.startActivity(Intent().apply {
                    setClassName(activity, "com.soldetra.feature.main.impl.ui.MainActivity")
                    this.flags = flags
                })
            }
        })
    }
}
