package com.soldetra.feature.account.impl.ui.login

/**
 * Posted task of the phone login screen: mode 0 focuses the code input, other modes call retryLogin.
 */
class PhoneVerifyLoginTask(private val activity: PhoneVerifyLoginActivity, private val mode: Int) : Runnable {
    override fun run() {
        // Every mode other than 0 retries the login, so 1 and unknown modes behave the same.
        when (mode) {
            0 -> {
                activity.binding.etCode.requestFocus()
            }
            1 -> {
                activity.submitPhone()
            }
            else -> {
                activity.submitPhone()
            }
        }
    }
}
