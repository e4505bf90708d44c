/*
 * Routes clicks on the Kakao phone-binding screen by the mode fixed for each instance: 0 closes
 * the screen, 1 requests a verification code, and any other mode signs in. Each branch reports the
 * click to Sensors auto-tracking after its own action.
 */
package com.soldetra.feature.account.impl.ui.login

import android.view.View
import com.soldetra.core.analytics.ext.trackKakaoBindPhoneResend
import com.soldetra.core.analytics.ext.trackKakaoBindPhoneGetCode
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class KakaoBindPhoneClickListener(private val activity: KakaoAccountBindPhoneActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            1 -> {
                // Request the verification code, tracked by whether the phone is already bound
                if (activity.viewModel.countdown.value is AlreadyBoundState) {
                    activity.analyticsTracker.trackKakaoBindPhoneResend()
                } else {
                    activity.analyticsTracker.trackKakaoBindPhoneGetCode()
                }
                // The analytics event is recorded before sendVerificationCode runs, so it is
                // logged whatever the outcome of the request.
                activity.viewModel.sendVerificationCode()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            else -> {
                activity.attemptLogin()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
