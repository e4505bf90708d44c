/*
 * Handles keyboard actions on the Kakao phone-binding inputs, with the fixed mode choosing the
 * field: 0 is the phone input, which requests a code, and any other mode is the code input, which
 * signs in. A matched action is consumed by returning true; anything else returns false so default
 * handling runs.
 */
package com.soldetra.feature.account.impl.ui.login

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.soldetra.core.analytics.ext.trackKakaoBindPhoneResend
import com.soldetra.core.analytics.ext.trackKakaoBindPhoneGetCode

class KakaoBindPhoneEditorActionListener(private val activity: KakaoAccountBindPhoneActivity, private val mode: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (mode) {
            0 -> {
                // Phone input: request the verification code when allowed
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                    if (activity.viewModel.canSubmit.value) {
                        if (activity.viewModel.countdown.value is AlreadyBoundState) {
                            activity.analyticsTracker.trackKakaoBindPhoneResend()
                        } else {
                            activity.analyticsTracker.trackKakaoBindPhoneGetCode()
                        }
                        activity.viewModel.sendVerificationCode()
                    }
                    // True is returned even when canSubmit is false, so the press is swallowed
                    // without sending.
                    return true
                }
            }
            else -> {
                // Code input: sign in
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                    activity.attemptLogin()
                    return true
                }
            }
        }
        return false
    }
}
