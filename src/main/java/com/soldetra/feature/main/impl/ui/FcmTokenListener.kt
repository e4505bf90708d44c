/*
 * Handles the result of fetching the FCM registration token. A failure is only logged. A token is
 * stored locally and passed to the activity's appsFlyerTracker. It is reported to the server only
 * when both a login token and a user id are present.
 */
package com.soldetra.feature.main.impl.ui

import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper

import com.soldetra.core.common.auth.AccountPreferenceStorage
import kotlinx.coroutines.launch
import timber.log.Timber

class FcmTokenListener(
    val activity: MainActivity,
) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            Timber.w(
                task.exception,
                "Fetching FCM registration token failed"
            )
            return
        }

        // 取出当前 FCM 推送服务的 registration token。
        val token = task.result
        Timber.d("FCM Token: $token")

        // 持久化 token
        AccountPreferenceStorage.persistFcmToken(token)

        activity.appsFlyerTracker.updatePushToken(token)

        // 登录态下立即上报；未登录时本次不上报
        val userId = AccountHelper.userInfo?.userId
        if (AccountHelper.token.isNotEmpty() && !userId.isNullOrEmpty()) {
            val androidDeviceId = AppHelper.androidDeviceId
            // The report runs in the activity's lifecycle scope, so it is cancelled if the
            // activity is destroyed before it completes.
            activity.lifecycleScope.launch {
                activity.reportFcmToken(userId, androidDeviceId, token)
            }
        }
    }
}
