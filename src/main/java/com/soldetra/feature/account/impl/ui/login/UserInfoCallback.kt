/*
 * Fetches the Kakao user and then decides whether to ask for phone-number consent before resuming
 * the login continuation. A failed fetch still resumes with the existing token. When consent is
 * needed, the scope request's PhoneScopeRequestCallback takes over resuming.
 */
package com.soldetra.feature.account.impl.ui.login

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.User
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import timber.log.Timber

internal class UserInfoCallback(
    private val continuation: CancellableContinuation<OAuthToken>,
    private val token: OAuthToken,
    private val context: Context
) : (User?, Throwable?) -> Unit {
    override fun invoke(user: User?, error: Throwable?) {
        if (error != null) {
            Timber.e(error, "Kakao get user info failed")
            continuation.resume(token)
            return
        }
        // A null user or account counts as not needing consent, so the continuation resumes
        // directly.
        val needsPhone = user?.kakaoAccount?.phoneNumberNeedsAgreement == true
        if (needsPhone) {
            UserApiClient.instance.loginWithNewScopes(
                context,
                KakaoHelper.phoneNumberScopes,
                callback = PhoneScopeRequestCallback(continuation, token)
            )
        } else {
            continuation.resume(token)
        }
    }
}
