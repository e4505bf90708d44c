/*
 * Walks the phone sign-in from the login screen to the profile-setup screen against the test
 * server. The route started by the phone button is fed to a real PhoneVerifyLoginActivity, so
 * whatever the route carries reaches the screen. A code is requested, read back from the server's
 * dev/sms endpoint, and first submitted wrong to check the incorrect-code message before the right
 * one signs in.
 */
package com.soldetra.feature.account.login

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.google.gson.JsonParser
import com.soldetra.core.common.AccountHelper
import com.soldetra.feature.account.AccountJobs
import com.soldetra.feature.account.impl.ui.login.PhoneVerifyLoginActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.soldetra.everyday.AppTestRunner

/** L5: login screen → /account/phone-login; phone, code sent (POST user/intl/verification), POST user/intl/smartLogin. */
@RunWith(AppTestRunner::class)
class PhoneLoginJobTest : AccountJobs() {
    /**
     * Reads the code the server sent to this phone from data.code of dev/sms.
     */
    private fun smsCode(phone: String): String {
        val body = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "dev/sms?phone=$phone").build()).execute().body!!.string()
        return JsonParser.parseString(body).asJsonObject.getAsJsonObject("data").get("code").asString
    }

    @Test
    fun phoneAndCodeLogIn() {
        loginScreen().binding.btnPhoneLogin.performClick()
        val route = started()
        assertEquals("PhoneVerifyLoginActivity", screen(route))
        // Built from the login screen's own intent rather than a fresh one, so the screen gets the
        // extras the route carries.
        val activity = Robolectric.buildActivity(PhoneVerifyLoginActivity::class.java, route).setup().get()
        val b = activity.binding
        // The route carries the dial code +971, shown before any country is picked.
        assertEquals("+971", b.tvCountryCode.text.toString())
        b.etPhone.setText("501234567")
        waitUntil("get code enabled") { b.tvGetCode.isEnabled }
        b.tvGetCode.performClick()
        // The countdown shows 60 or, if a second has already passed, 59.
        waitUntil("countdown") { b.tvGetCode.text.contains("60") || b.tvGetCode.text.contains("59") }
        val code = smsCode("501234567")
        // a wrong code first: the server's 40002 is shown as "incorrect code"
        b.etCode.setText(if (code == "1111") "2222" else "1111")
        b.btnLogin.performClick()
        val incorrect = activity.getString(com.soldetra.feature.account.impl.R.string.module_account_incorrect_code)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        waitUntil("incorrect-code message") { content.children.any { it is TextView && it.text == incorrect } }
        b.etCode.setText(code)
        b.btnLogin.performClick()
        // A phone user new to the server goes on to profile setup, and the saved user records
        // "phone" as the login type.
        assertEquals("ProfileSettingActivity", screen(started()))
        assertEquals("phone", AccountHelper.userInfo!!.loginType)
    }
}
