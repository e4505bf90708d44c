/*
 * Handles a Kakao account login result for a suspended caller. An error is logged and thrown into
 * the continuation. A token leads on to a user-info request, and its UserInfoCallback resumes that
 * same continuation.
 */
package com.soldetra.feature.account.impl.ui.login

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.UserApiClient
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException
import timber.log.Timber

internal class KakaoAccountLoginCallback(
    private val continuation: CancellableContinuation<OAuthToken>,
    private val context: Context
) : (OAuthToken?, Throwable?) -> Unit {
    override fun invoke(token: OAuthToken?, error: Throwable?) {
        if (error != null) {
            Timber.e(error, "Kakao login failed")
            continuation.resumeWithException(error)
        } else if (token != null) {
            Timber.i("Kakao login success")
            UserApiClient.instance.me(
                callback = UserInfoCallback(continuation, token, context)
            )
        }
    }
}
