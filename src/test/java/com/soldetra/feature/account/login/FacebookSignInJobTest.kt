package com.soldetra.feature.account.login

import com.soldetra.core.common.AccountHelper
import com.soldetra.feature.account.AccountJobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.soldetra.everyday.AppTestRunner

/** L3: Facebook's answer to the callback the login screen registered → POST user/facebookLogin → signed in. */
@RunWith(AppTestRunner::class)
class FacebookSignInJobTest : AccountJobs() {
    @Test
    fun facebookSignInLogsInThroughTheRegisteredCallback() {
        // the server makes a new user for a new Facebook token: signed in, routed to onboarding
        assertEquals("ProfileSettingActivity", screen(facebookLogin("fb-token-l3")))
        assertTrue(AccountHelper.token.isNotEmpty())
        assertEquals("facebook", AccountHelper.userInfo!!.loginType)
    }
}
