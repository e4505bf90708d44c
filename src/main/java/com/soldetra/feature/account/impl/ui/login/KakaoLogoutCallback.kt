/*
 * Logs the outcome of a Kakao logout. A failure is only logged and never rethrown, so callers see
 * no error.
 */
package com.soldetra.feature.account.impl.ui.login

import timber.log.Timber

internal object KakaoLogoutCallback : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error != null) {
            Timber.e(error, "Kakao logout failed")
        } else {
            Timber.i("Kakao logout success")
        }
    }
}
