/*
 * Handles keyboard actions on the phone login inputs by the fixed mode: 0 is the phone field,
 * which sends a code only when formValid is true, and any other mode is the code field, which
 * submits. A matched action returns true even if nothing was sent; other actions return false.
 */
package com.soldetra.feature.account.impl.ui.login

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.soldetra.core.analytics.ext.trackPhoneLoginStart

class PhoneVerifyLoginEditorActionListener(private val activity: PhoneVerifyLoginActivity, private val mode: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (mode) {
            0 -> {
                // Phone input: request the verification code when allowed
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL || (event != null && event.keyCode == 66 && event.action == KeyEvent.ACTION_DOWN)) {
                    if (activity.viewModel.formValid.value) {
                        activity.analyticsTracker.trackPhoneLoginStart()
                        activity.viewModel.onSendCodeClicked()
                    }
                    return true
                }
            }
            else -> {
                // Code input: submit
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL || (event != null && event.keyCode == 66 && event.action == KeyEvent.ACTION_DOWN)) {
                    activity.submitPhone()
                    return true
                }
            }
        }
        return false
    }
}
