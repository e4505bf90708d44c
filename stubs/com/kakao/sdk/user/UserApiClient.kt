// Stand-in for the Kakao SDK's com.kakao.sdk.user.UserApiClient. Kakao's sign-in is a service that
// isn't rebuilt here: a login call only registers the app's callback, and a test or a try hands the
// provider's result to it with deliverLoginResult. Nothing signs in by itself.
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.user.model.User

class UserApiClient {
    private var pendingLogin: ((OAuthToken?, Throwable?) -> Unit)? = null
    private var token: OAuthToken? = null
    private var user: User? = null

    /** True when the KakaoTalk app is installed, as the SDK checks it. */
    fun isKakaoTalkLoginAvailable(context: Context): Boolean =
        context.packageManager.getLaunchIntentForPackage(KAKAO_TALK_PACKAGE) != null

    fun loginWithKakaoTalk(context: Context, callback: (OAuthToken?, Throwable?) -> Unit) {
        pendingLogin = callback
    }

    fun loginWithKakaoAccount(context: Context, callback: (OAuthToken?, Throwable?) -> Unit) {
        pendingLogin = callback
    }

    /** Asks for extra consent ([scopes]); the new token comes back like a login's. */
    fun loginWithNewScopes(context: Context, scopes: List<String>, callback: (OAuthToken?, Throwable?) -> Unit) {
        pendingLogin = callback
    }

    /** The signed-in user, or TokenNotFound when no sign-in has been delivered. */
    fun me(callback: (User?, Throwable?) -> Unit) {
        if (token == null) {
            callback(null, ClientError(ClientErrorCause.TokenNotFound))
        } else {
            callback(user ?: User(), null)
        }
    }

    fun logout(callback: (Throwable?) -> Unit) {
        if (token == null) {
            callback(ClientError(ClientErrorCause.TokenNotFound))
            return
        }
        token = null
        user = null
        callback(null)
    }

    /**
     * Hands the provider's answer to the callback the app registered with the last login call:
     * a token (and the user `me` will report) on success, or an error such as
     * `ClientError(ClientErrorCause.Cancelled)`. Returns false when no login is waiting.
     */
    fun deliverLoginResult(token: OAuthToken?, error: Throwable? = null, user: User? = null): Boolean {
        val callback = pendingLogin ?: return false
        pendingLogin = null
        if (token != null && error == null) {
            this.token = token
            this.user = user
        }
        callback(if (error == null) token else null, error)
        return true
    }

    /** True while a login call waits for its result. */
    val isLoginPending: Boolean
        get() = pendingLogin != null

    companion object {
        private const val KAKAO_TALK_PACKAGE = "com.kakao.talk"

        @JvmStatic
        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
