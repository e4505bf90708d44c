/*
 * Handles a KakaoTalk app login result for a suspended caller. A token leads on to a user-info
 * request that resumes the continuation. Any error other than a user cancel falls back to Kakao
 * account login with the supplied accountCallback, which must then resume the same continuation.
 */
package com.soldetra.feature.account.impl.ui.login

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.user.UserApiClient
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException
import timber.log.Timber

internal class KakaoTalkLoginCallback(
    private val continuation: CancellableContinuation<OAuthToken>,
    private val context: Context,
    private val accountCallback: (OAuthToken?, Throwable?) -> Unit
) : (OAuthToken?, Throwable?) -> Unit {
    override fun invoke(token: OAuthToken?, error: Throwable?) {
        if (error != null) {
            Timber.e(error, "KakaoTalk login failed")
            // Only a user cancel ends the flow with an error; any other failure retries through
            // account login.
            if (error is ClientError && error.reason == ClientErrorCause.Cancelled) {
                continuation.resumeWithException(error)
            } else {
                UserApiClient.instance.loginWithKakaoAccount(
                    context, callback = accountCallback
                )
            }
        } else if (token != null) {
            Timber.i("KakaoTalk login success")
            UserApiClient.instance.me(
                callback = UserInfoCallback(continuation, token, context)
            )
        }
    }
}
