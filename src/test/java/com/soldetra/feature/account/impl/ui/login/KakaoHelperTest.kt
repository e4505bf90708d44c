/*
 * Tests KakaoHelper.login against UserApiClient, whose pending login the test completes by hand
 * with deliverLoginResult. Each test starts a login, delivers one or more answers, and reads the
 * Result the coroutine produced.
 */
package com.soldetra.feature.account.impl.ui.login

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.Account
import com.kakao.sdk.user.model.User
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Kakao sign-in (L4) up to the token the app sends to user/intl/quickLogon; the provider's answer is handed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KakaoHelperTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val kakao = UserApiClient.instance

    /**
     * UNDISPATCHED on Unconfined runs login on the test thread up to its first suspension, so the
     * Kakao request is pending when startLogin returns. runCatching turns a thrown ClientError
     * into a failed Result.
     */
    private fun startLogin() = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
        runCatching { KakaoHelper.login(context) }
    }

    @Test
    fun accountLoginReturnsTheProviderToken() {
        val login = startLogin()
        assertTrue(kakao.isLoginPending)
        kakao.deliverLoginResult(OAuthToken("kakao-token"), user = User(1L, Account(phoneNumberNeedsAgreement = false)))
        assertEquals("kakao-token", runBlocking { login.await() }.getOrThrow().accessToken)
    }

    @Test
    fun phoneScopeIsAskedWhenItStillNeedsConsent() {
        val login = startLogin()
        // A user whose phone still needs agreement makes the helper ask again for that consent. A
        // second delivery is then needed, and only its token is returned.
        kakao.deliverLoginResult(OAuthToken("first"), user = User(2L, Account(phoneNumberNeedsAgreement = true)))
        assertTrue(kakao.isLoginPending)
        kakao.deliverLoginResult(OAuthToken("with-phone"))
        assertEquals("with-phone", runBlocking { login.await() }.getOrThrow().accessToken)
    }

    @Test
    fun userCancelReachesTheCallerAsClientError() {
        val login = startLogin()
        kakao.deliverLoginResult(null, ClientError(ClientErrorCause.Cancelled))
        val error = runBlocking { login.await() }.exceptionOrNull()
        assertTrue(error is ClientError && error.reason == ClientErrorCause.Cancelled)
    }
}
