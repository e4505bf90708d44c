/*
 * Drives the phone-verification screen against the test server to check how two code errors
 * appear: a code submitted after the server is sent 301 seconds on its dev/clock endpoint, and a
 * fifth wrong code after four. codeSentTo builds the screen with one +971 phone config, types a
 * number, asks for a code and reads that code back from the server's dev/sms endpoint. submit
 * types a code and waits for the view model's loading flag to drop. awaitMessage polls the
 * window's content views for a TextView with a given string resource. Each test uses its own phone
 * number, so the two tests never share a sent code or a run of wrong tries.
 */
package com.soldetra.feature.account.login

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.google.gson.JsonParser
import com.soldetra.feature.account.AccountJobs
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import com.soldetra.feature.account.impl.ui.login.PhoneVerifyLoginActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.soldetra.everyday.AppTestRunner

/** The phone-code errors of L5 as the screen shows them: an expired code (40001), too many wrong codes (40003). */
@RunWith(AppTestRunner::class)
class PhoneCodeRulesTest : AccountJobs() {
    /**
     * One client, reused by every call in this class.
     */
    private val http = OkHttpClient()

    /**
     * GETs the path, or POSTs body as JSON when one is given, and returns the body text; the !!
     * fails the test on a response without a body.
     */
    private fun call(path: String, body: String? = null): String {
        val request = Request.Builder().url(server.baseUrl() + path)
        if (body != null) request.post(body.toRequestBody("application/json".toMediaType()))
        return http.newCall(request.build()).execute().body!!.string()
    }

    /** The phone screen with a code sent to [phone]; returns the screen and the code the SMS brought. */
    private fun codeSentTo(phone: String): Pair<PhoneVerifyLoginActivity, String> {
        // The pattern takes a 5 followed by eight digits, so nine-digit numbers such as
        // "501110001" are accepted.
        val configs = arrayListOf(PhoneConfigs("+971", "^5\\d{8}$", "5", "AE", true))
        val intent = Intent(app, PhoneVerifyLoginActivity::class.java).putParcelableArrayListExtra("phone_configs", configs)
        val activity = Robolectric.buildActivity(PhoneVerifyLoginActivity::class.java, intent).setup().get()
        activity.binding.etPhone.setText(phone)
        // The get-code button only turns on once the typed number passes the config's pattern.
        waitUntil("get code enabled") { activity.binding.tvGetCode.isEnabled }
        activity.binding.tvGetCode.performClick()
        // Both conditions must hold: the screen's request has ended and the server already holds a
        // code for this number, so the read below never parses an answer without one.
        waitUntil("code sent") { !activity.viewModel.loading.value && call("dev/sms?phone=$phone").contains("\"code\"") }
        // The SMS code sits under data.code in the server's JSON.
        val code = JsonParser.parseString(call("dev/sms?phone=$phone")).asJsonObject.getAsJsonObject("data").get("code").asString
        return activity to code
    }

    private fun submit(activity: PhoneVerifyLoginActivity, code: String) {
        activity.binding.etCode.setText(code)
        activity.binding.btnLogin.performClick()
        // Waiting for loading to drop means the next submit or message check sees this answer's
        // outcome.
        waitUntil("answer") { !activity.viewModel.loading.value }
    }

    /**
     * Messages are found as TextViews directly under android.R.id.content whose text equals the
     * resource string exactly.
     */
    private fun awaitMessage(activity: PhoneVerifyLoginActivity, res: Int) {
        val text = activity.getString(res)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        waitUntil("message: $text") { content.children.any { it is TextView && it.text == text } }
    }

    @Test
    fun anExpiredCodeIsShownAsExpired() {
        val (activity, code) = codeSentTo("501110001")
        call("dev/clock", """{"seconds":301}""")
        submit(activity, code)
        awaitMessage(activity, R.string.module_account_code_expired)
    }

    @Test
    fun theFifthWrongCodeIsShownAsTooManyFailures() {
        val (activity, code) = codeSentTo("501110002")
        // The wrong code can never match the real one: "1234", or "4321" when the sent code
        // happens to be 1234.
        val wrong = if (code == "1234") "4321" else "1234"
        // Four misses are each waited out and show "incorrect code"; only the fifth switches to
        // "too many failures".
        repeat(4) { submit(activity, wrong) }
        awaitMessage(activity, R.string.module_account_incorrect_code)
        submit(activity, wrong)
        awaitMessage(activity, R.string.module_account_too_many_failures)
    }
}
