/*
 * Walks Kakao sign-in end to end: the login screen's Kakao button, a token delivered by hand, the
 * backend's request for a phone, and the bind-phone screen with its SMS code, ending on onboarding
 * with a kakao login type.
 */
package com.soldetra.feature.account.login

import com.google.gson.JsonParser
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.Account
import com.kakao.sdk.user.model.User
import com.soldetra.core.common.AccountHelper
import com.soldetra.feature.account.AccountJobs
import com.soldetra.feature.account.impl.ui.login.KakaoAccountBindPhoneActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import com.soldetra.everyday.AppTestRunner

/** L4: Kakao's token → POST user/intl/quickLogon asks for a phone → /account/kakaoAccountBindPhone (get-code off during the countdown) → bindPhoneAndLogon. */
@RunWith(AppTestRunner::class)
class KakaoSignInJobTest : AccountJobs() {
    @Test
    fun kakaoSignInBindsAPhoneAndLogsIn() {
        loginScreen().binding.btnKakaoLogin.performClick()
        waitUntil("Kakao login asked") { UserApiClient.instance.isLoginPending }
        // phoneNumberNeedsAgreement false means a single delivery completes the Kakao step,
        // without the second consent round.
        UserApiClient.instance.deliverLoginResult(OAuthToken("kakao-l4"), user = User(4L, Account(phoneNumberNeedsAgreement = false)))
        val route = started()
        assertEquals("KakaoAccountBindPhoneActivity", screen(route))
        // Launching with the route intent from started() passes its extras to the bind-phone
        // screen.
        val activity = Robolectric.buildActivity(KakaoAccountBindPhoneActivity::class.java, route).setup().get()
        val b = activity.binding
        b.etPhone.setText("501234568")
        waitUntil("send enabled") { b.tvSendCode.isEnabled }
        b.tvSendCode.performClick()
        // Either 60 or 59 is accepted, since the first tick may already have passed when the text
        // is read.
        waitUntil("countdown") { b.tvSendCode.text.contains("60") || b.tvSendCode.text.contains("59") }
        // The get-code button follows the countdown: off while it runs, on again once it ends.
        assertFalse(b.tvSendCode.isEnabled)
        // 61 s of looper time lets the 60 s countdown finish with a second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(b.tvSendCode.isEnabled)
        // The code is read from the test server's dev/sms endpoint for the same phone, in the
        // data.code field of its JSON.
        val sms = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "dev/sms?phone=501234568").build()).execute().body!!.string()
        b.etCode.setText(JsonParser.parseString(sms).asJsonObject.getAsJsonObject("data").get("code").asString)
        b.btnLogin.performClick()
        assertEquals("ProfileSettingActivity", screen(started()))
        assertEquals("kakao", AccountHelper.userInfo!!.loginType)
    }
}
