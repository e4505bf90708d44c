/*
 * Wraps each account, login and push-token call on the API held by ApiHolder in runCatching, so
 * suspend callers get a Result holding either the response or the thrown exception. Nothing is
 * retried or cached, and remote.api is read anew on every call.
 */
package com.soldetra.feature.account.impl.data

import app.api.ApiHolder
import account.login.BindPhoneAndLogonRequest
import account.login.FacebookLoginRequest
import account.login.LoginRequest
import account.login.QuickLogonRequest
import account.login.SmartLoginRequest
import account.login.UnbindFcmTokenRequest
import account.login.UpdateFcmTokenRequest
import account.login.VerificationRequest

class AccountDataRepository(
    private val remote: ApiHolder
) {
    /**
     * runCatching catches any Throwable, coroutine cancellation included, so that also comes back
     * as a failed Result.
     */
    suspend fun bindPhoneAndLogon(request: BindPhoneAndLogonRequest) = runCatching {
        remote.api.bindPhoneAndLogon(request)
    }

    suspend fun facebookLogin(request: FacebookLoginRequest) = runCatching {
        remote.api.facebookLogin(request)
    }

    suspend fun getLoginMethods() = runCatching {
        remote.api.getLoginMethods()
    }

    suspend fun getVerification(request: VerificationRequest) = runCatching {
        remote.api.verification(request)
    }

    /**
     * The request goes to googleLogin on the api.
     */
    suspend fun login(request: LoginRequest) = runCatching {
        remote.api.googleLogin(request)
    }

    suspend fun quickLogon(request: QuickLogonRequest) = runCatching {
        remote.api.quickLogon(request)
    }

    suspend fun smartLogin(request: SmartLoginRequest) = runCatching {
        remote.api.smartLogin(request)
    }

    suspend fun unbindFcmToken(request: UnbindFcmTokenRequest) = runCatching {
        remote.api.unbindFcmToken(request)
    }

    suspend fun updateFcmToken(request: UpdateFcmTokenRequest) = runCatching {
        remote.api.updateFcmToken(request)
    }
}
