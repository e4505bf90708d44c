/*
 * Bridges the callback-based Kakao SDK into coroutines. login suspends until one of the callbacks
 * resumes the cancellable continuation with an OAuthToken. It prefers the KakaoTalk app when the
 * SDK reports it available, and otherwise uses Kakao account login. The KakaoTalk callback also
 * receives the account callback. logout fires the SDK call without waiting, and phoneNumberScopes
 * holds the single phone_number scope.
 */
package com.soldetra.feature.account.impl.ui.login

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.UserApiClient
import kotlinx.coroutines.suspendCancellableCoroutine

object KakaoHelper {
    /**
     * 使用 Kakao SDK 登录
     */
    suspend fun login(context: Context): OAuthToken = suspendCancellableCoroutine { continuation ->
        val accountCallback = KakaoAccountLoginCallback(continuation, context)

        // 优先尝试用 KakaoTalk 登录
        if (UserApiClient.instance.isKakaoTalkLoginAvailable(context)) {
            UserApiClient.instance.loginWithKakaoTalk(context, callback = KakaoTalkLoginCallback(continuation, context, accountCallback))
        } else {
            // KakaoTalk 不可用，使用 Kakao 账号登录
            UserApiClient.instance.loginWithKakaoAccount(context, callback = accountCallback)
        }
    }

    /**
     * 退出登录
     */
    fun logout() {
        UserApiClient.instance.logout(KakaoLogoutCallback)
    }

    val phoneNumberScopes = listOf("phone_number")
}
