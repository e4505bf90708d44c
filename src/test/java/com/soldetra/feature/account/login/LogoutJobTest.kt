package com.soldetra.feature.account.login

import com.soldetra.core.common.AccountHelper
import com.soldetra.core.communication.event.LogoutEvent
import com.soldetra.feature.account.AccountJobs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.soldetra.everyday.AppTestRunner

/** L7: AccountHelper.logout and a 401 from the server both clear the session and show the login screen. */
@RunWith(AppTestRunner::class)
class LogoutJobTest : AccountJobs() {
    @Test
    fun logoutAndAnExpiredSessionClearTheStateAndShowLogin() {
        var logouts = 0
        val watch = GlobalScope.launch(Dispatchers.Unconfined) { graph.eventBus().observe(LogoutEvent::class.java).collect { logouts++ } }
        facebookLogin("fb-token-l7")
        AccountHelper.logout()
        assertEquals(listOf("", null, 1), listOf(AccountHelper.token, AccountHelper.userInfo, logouts))
        assertEquals("LoginAccountActivity", screen(started()))
        // signed in again, but the server no longer knows the token: the first 401 logs out the same way
        facebookLogin("fb-token-l7")
        AccountHelper.setToken("expired-token", false)
        val client = graph.okHttpClientProvider.get() as OkHttpClient
        assertEquals(401, client.newCall(Request.Builder().url(server.baseUrl() + "v1/user/onboarding").build()).execute().code)
        assertEquals("LoginAccountActivity", screen(started()))
        watch.cancel()
        assertEquals(listOf("", 2), listOf(AccountHelper.token, logouts))
    }
}
