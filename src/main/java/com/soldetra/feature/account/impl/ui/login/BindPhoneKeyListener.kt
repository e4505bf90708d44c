/*
 * Handles the Enter key (Android key code 66) for KakaoAccountBindPhoneActivity, with mode
 * choosing the action. In mode 0 a released Enter sends a verification code, but only when the
 * view model allows submitting. Any other mode calls attemptLogin on release. Enter is consumed on
 * both press and release, so no default action runs for either. Every other key returns false and
 * passes through.
 */
package com.soldetra.feature.account.impl.ui.login

import android.view.KeyEvent
import android.view.View
import com.soldetra.core.analytics.ext.trackKakaoBindPhoneGetCode
import com.soldetra.core.analytics.ext.trackKakaoBindPhoneResend

class BindPhoneKeyListener(
    private val activity: KakaoAccountBindPhoneActivity,
    private val mode: Int
) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        val mode = this.mode
        val activity = this.activity
        when (mode) {
            0 -> {
                if (keyCode == 66) {
                    if (event.action == KeyEvent.ACTION_UP && activity.viewModel.canSubmit.value) {
                        // A countdown in AlreadyBoundState is tracked as a resend; any other
                        // countdown state is tracked as a first code request.
                        if (activity.viewModel.countdown.value is AlreadyBoundState) {
                            activity.analyticsTracker.trackKakaoBindPhoneResend()
                        } else {
                            activity.analyticsTracker.trackKakaoBindPhoneGetCode()
                        }
                        activity.viewModel.sendVerificationCode()
                    }
                    return true
                }
            }
            else -> {
                if (keyCode == 66) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        activity.attemptLogin()
                    }
                    return true
                }
            }
        }
        return false
    }
}
