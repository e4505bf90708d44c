package com.soldetra.feature.account.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.soldetra.feature.account.AccountJobs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** L1: /account/login shows the methods GET user/intl/loginMethods returns; the terms link opens /h5/container. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenJobTest : AccountJobs() {
    @Test
    fun loginScreenShowsTheServersMethodsAndOpensTheTerms() {
        val b = loginScreen().binding
        // the server's default country AE (a special code) with GOOGLE, FACEBOOK, PHONE: phone button, Google and Facebook round
        val shown = listOf(b.btnPhoneLogin, b.ivGoogleLoginRound, b.ivFacebookLoginRound, b.btnGoogleLogin, b.btnKakaoLogin)
        assertEquals(listOf(true, true, true, false, false), shown.map { it.visibility == View.VISIBLE })
        val text = b.tvAgreement.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java)[0].onClick(b.tvAgreement)
        val next = started()
        assertEquals("H5ContainerActivity", screen(next))
        assertEquals("https://app.example/agreement/tos/?lang=en-us", next.getStringExtra("url"))
    }
}
