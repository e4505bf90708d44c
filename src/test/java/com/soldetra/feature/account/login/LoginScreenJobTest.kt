package com.soldetra.feature.account.login

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.soldetra.core.designsystem.version.UpdateDialogFragment
import com.soldetra.feature.account.AccountJobs
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import com.soldetra.everyday.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** L1: /account/login shows the methods GET user/intl/loginMethods returns and tracks its page view; the terms link opens /h5/container; in Korea "more ways" reveals the other methods; a newer version brings the update dialog. */
@RunWith(AppTestRunner::class)
class LoginScreenJobTest : AccountJobs() {
    companion object {
        @BeforeClass @JvmStatic
        fun analyticsHost() {
            // The Sensors SDK is on when the setting names its host (the backend replacement, which takes no uploads); the
            // test reads the events as the SDK takes them.
            System.setProperty("everyday.sensors.serverUrl", server.baseUrl() + "sa")
        }

        @AfterClass @JvmStatic
        fun noAnalyticsHost() {
            System.clearProperty("everyday.sensors.serverUrl")
        }
    }

    @Test
    fun loginScreenShowsTheServersMethodsAndOpensTheTerms() {
        val events = sensorsEvents()
        val b = loginScreen().binding
        waitUntil("the login page view") { events.any { it.optJSONObject("properties")?.optString("action") == "app_login_page" } }
        // the server's default country AE (a special code) with GOOGLE, FACEBOOK, PHONE: phone button, Google and Facebook round
        val shown = listOf(b.btnPhoneLogin, b.ivGoogleLoginRound, b.ivFacebookLoginRound, b.btnGoogleLogin, b.btnKakaoLogin)
        assertEquals(listOf(true, true, true, false, false), shown.map { it.visibility == View.VISIBLE })
        // Google's and Facebook's icons look different
        assertNotEquals(b.ivGoogleLoginRound.drawable.constantState, b.ivFacebookLoginRound.drawable.constantState)
        val text = b.tvAgreement.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java)[0].onClick(b.tvAgreement)
        val next = started()
        assertEquals("H5ContainerActivity", screen(next))
        assertEquals("https://app.example/agreement/tos/?lang=en-us", next.getStringExtra("url"))
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    fun inKoreaMoreWaysRevealsTheAllowedRoundIconsAndBackReturnsToTheFirstState() {
        // The server's KR methods are KAKAO, PHONE, GOOGLE: the Kakao button, the phone icon and "more ways" (for Google).
        val b = loginScreen().binding
        fun shown() = listOf(b.btnKakaoLogin, b.ivKrPhoneRound, b.llKrMoreWays, b.ivKrGoogleRound, b.ivKrFacebookRound, b.backBtn)
            .map { it.visibility == View.VISIBLE }
        val first = listOf(true, true, true, false, false, false)
        assertEquals(first, shown())
        b.llKrMoreWays.performClick()
        // Google's round icon (Facebook isn't allowed) and the back button; the icon grows in from nothing.
        assertEquals(listOf(true, true, false, true, false, true), shown())
        assertEquals(0f, b.ivKrGoogleRound.alpha)
        waitUntil("Google's icon grown in") { b.ivKrGoogleRound.alpha == 1f && b.ivKrGoogleRound.scaleX == 1f }
        b.backBtn.performClick()
        waitUntil("the back fade's end") { b.backBtn.visibility != View.VISIBLE }
        assertEquals(first, shown())
        assertEquals(1f, b.loginOptionsLayout.alpha)
    }

    @Test
    fun aNewerVersionOnTheServerShowsTheUpdateDialogWhoseButtonOpensItsPage() {
        fun offer(version: String) = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "dev/version")
            .post("""{"latestVersion":"$version"}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        offer("1.1.0")
        try {
            // GET api/version/versionStatus with this build's 1.0.0 -> alertStatus.
            val activity = loginScreen()
            var dialog: UpdateDialogFragment? = null
            waitUntil("the update dialog") {
                dialog = activity.supportFragmentManager.findFragmentByTag("UpdateDialogFragment") as UpdateDialogFragment?
                dialog?.view != null
            }
            dialog!!.requireView().findViewById<View>(com.soldetra.core.designsystem.R.id.tv_update)!!.performClick()
            val page = shadowOf(app).nextStartedActivity
            assertEquals(listOf(Intent.ACTION_VIEW, server.baseUrl() + "web/update.html"), listOf(page.action, page.dataString))
        } finally {
            offer("1.0.0")
        }
    }
}
