/*
 * Ends the Kakao flow after asking for the phone-number scope. It always resumes the continuation
 * normally, with the new token if one came back and otherwise the original token, so a failure is
 * only logged.
 */
package com.soldetra.feature.account.impl.ui.login

import com.kakao.sdk.auth.model.OAuthToken
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import timber.log.Timber

internal class PhoneScopeRequestCallback(
    private val continuation: CancellableContinuation<OAuthToken>,
    private val originalToken: OAuthToken
) : (OAuthToken?, Throwable?) -> Unit {
    override fun invoke(newToken: OAuthToken?, error: Throwable?) {
        if (error != null) {
            Timber.e(error, "Kakao phone_number scope request failed")
        }
        continuation.resume(newToken ?: originalToken)
    }
}
