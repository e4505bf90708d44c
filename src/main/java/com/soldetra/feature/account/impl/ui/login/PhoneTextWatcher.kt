/*
 * Pushes text typed into a code field into the matching view model, with mode choosing the screen.
 * Mode 0 targets KakaoAccountBindPhoneActivity, and any other value targets
 * PhoneVerifyLoginActivity. Only afterTextChanged does any work; the before and on callbacks do
 * nothing.
 */
package com.soldetra.feature.account.impl.ui.login

import android.text.Editable
import android.text.TextWatcher
import com.soldetra.core.analytics.ext.trackOtpCodeInput
import com.soldetra.core.common.ui.BaseActivity

class PhoneTextWatcher(
    private val activity: BaseActivity,
    private val mode: Int
) : TextWatcher {
    private fun beforeBindPhoneTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    private fun onBindPhoneTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    private fun beforeVerifyCodeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    private fun onVerifyCodeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Text is passed through TextNormalizer.normalize, and a null Editable becomes an empty
        // string, so the view models never receive null.
        val text = s?.toString()?.let { text ->
            com.fasterxml.jackson.annotation.TextNormalizer.normalize(text)
        }.orEmpty()
        val mode = this.mode
        val activity = this.activity
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if this watcher is built with mode 0 for any
                // other activity.
                val viewModel = (activity as KakaoAccountBindPhoneActivity).viewModel
                viewModel.codeInputState.value = text
            }
            else -> {
                val activity = activity as PhoneVerifyLoginActivity
                // otpTracked makes the OTP input event fire once per activity instance, on the
                // first non-empty text. Clearing the field and typing again is not tracked.
                if (!activity.otpTracked && text.isNotEmpty()) {
                    activity.otpTracked = true
                    activity.analyticsTracker.trackOtpCodeInput()
                }
                val phoneLoginViewModel = activity.viewModel
                // Every edit, including one that empties the field, overwrites mutableCode.
                phoneLoginViewModel.mutableCode.value = text
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (mode) {
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
        }
    }
}
