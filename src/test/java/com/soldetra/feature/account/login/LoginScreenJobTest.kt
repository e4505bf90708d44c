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
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import com.soldetra.everyday.AppTestRunner
import org.robolectric.Shadows.shadowOf

/** L1: /account/login shows the methods GET user/intl/loginMethods returns and tracks its page view; the terms link opens /h5/container; a newer version brings the update dialog. */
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
        val text = b.tvAgreement.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java)[0].onClick(b.tvAgreement)
        val next = started()
        assertEquals("H5ContainerActivity", screen(next))
        assertEquals("https://app.example/agreement/tos/?lang=en-us", next.getStringExtra("url"))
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
