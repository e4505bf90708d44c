/*
 * Signs in three times by Facebook to check what a sign-in leaves behind: two different tokens
 * give two users, and the second user signs in once more after completing onboarding on the
 * server. UserLoginEvent and AccountSwitchEvent are collected from the event bus for the whole
 * run, then compared in order with the users seen. The next screen is ProfileSettingActivity while
 * onboarding is pending and MainActivity after it.
 */
package com.soldetra.feature.account.login

import com.soldetra.core.common.AccountHelper
import com.soldetra.core.communication.event.AccountSwitchEvent
import com.soldetra.core.communication.event.UserLoginEvent
import com.soldetra.feature.account.AccountJobs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.soldetra.everyday.AppTestRunner

/** L6: after a sign-in the user is saved, UserLoginEvent/AccountSwitchEvent are posted, and the next screen follows onboarding. */
@RunWith(AppTestRunner::class)
class PostLoginSetupJobTest : AccountJobs() {
    @Test
    fun postLoginSetupSavesTheUserPostsTheEventsAndRoutesAReturningUserToMain() {
        val logins = mutableListOf<UserLoginEvent>()
        val switches = mutableListOf<AccountSwitchEvent>()
        val bus = graph.eventBus()
        // Unconfined starts the collectors at once on this thread, so both are subscribed before
        // the first sign-in; the inner launch lets the two collections run side by side.
        val watch = GlobalScope.launch(Dispatchers.Unconfined) {
            launch { bus.observe(UserLoginEvent::class.java).collect { logins.add(it) } }
            bus.observe(AccountSwitchEvent::class.java).collect { switches.add(it) }
        }
        // The first sign-in of user A is a new user, so it routes to profile setup.
        assertEquals("ProfileSettingActivity", screen(facebookLogin("fb-token-l6a")))
        val first = AccountHelper.userInfo!!.userId!!
        // A second token gives a different user B, which the switch event below bears out.
        facebookLogin("fb-token-l6b")
        val second = AccountHelper.userInfo!!.userId!!
        // user B finishes onboarding, then signs in again
        val done = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "v1/user/onboarding/complete")
            .header("Authorization", AccountHelper.token)
            .post("""{"userName":"Bo","selectedTab":"LEARN"}""".toRequestBody("application/json".toMediaType())).build()).execute()
        // The server took B's onboarding as complete.
        assertEquals(200, done.code)
        // B's next sign-in skips onboarding and lands on the main screen.
        assertEquals("MainActivity", screen(facebookLogin("fb-token-l6b")))
        watch.cancel()
        // Every sign-in posts UserLoginEvent, but only the change from A to B posts
        // AccountSwitchEvent; B signing in again posts none.
        assertEquals(listOf(first, second, second).map { UserLoginEvent(it) }, logins)
        assertEquals(listOf(AccountSwitchEvent(first, second)), switches)
        assertEquals(listOf(second, false), listOf(AccountHelper.userInfo!!.userId, AccountHelper.needOnboarding))
    }
}
