/*
 * Handles raw key presses on the phone login inputs by the fixed mode: 0 is the phone field, which
 * sends a code when formValid is true, and others are the code field, which submits.
 */
package com.soldetra.feature.account.impl.ui.login

import android.view.KeyEvent
import android.view.View
import com.soldetra.core.analytics.ext.trackPhoneLoginStart

class PhoneVerifyLoginKeyListener(private val activity: PhoneVerifyLoginActivity, private val mode: Int) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        when (mode) {
            0 -> {
                // Enter on the phone input requests the verification code
                if (keyCode == 66) {
                    // Both the down and up events of the key are consumed, but only the up event
                    // acts, so one press fires once.
                    if (event.action == KeyEvent.ACTION_UP && activity.viewModel.formValid.value) {
                        activity.analyticsTracker.trackPhoneLoginStart()
                        activity.viewModel.onSendCodeClicked()
                    }
                    return true
                }
            }
            else -> {
                // Enter on the code input submits
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_UP) activity.submitPhone()
                    return true
                }
            }
        }
        return false
    }
}
