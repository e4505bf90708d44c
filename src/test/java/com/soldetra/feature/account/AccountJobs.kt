package com.soldetra.feature.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import com.soldetra.everyday.EveryDayApp
import com.soldetra.everyday.SingletonComponent
import com.soldetra.feature.account.impl.ui.login.LoginAccountActivity
import devserver.BackendServer
import org.junit.AfterClass
import org.json.JSONObject
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue

/** What the account job tests share: the backend replacement, the app's providers, waiting, a Facebook sign-in. */
abstract class AccountJobs {
    companion object {
        lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendServer.start(0)
            System.setProperty("everyday.backend.url", server.baseUrl())
            // HTTPS (the SDKs' own hosts) goes to this machine's server, which doesn't proxy it: nothing leaves the machine.
            System.setProperty("https.proxyHost", "127.0.0.1")
            System.setProperty("https.proxyPort", server.baseUrl().substringAfterLast(':').trimEnd('/'))
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    val app get() = RuntimeEnvironment.getApplication() as EveryDayApp
    val graph get() = app.generatedComponent() as SingletonComponent

    fun waitUntil(what: String, cond: () -> Boolean) {
        for (i in 0 until 1000) {
            if (cond()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    /** The next activity the app starts (ARouter's interceptors run off the main thread first). */
    fun started(): Intent {
        var next: Intent? = null
        waitUntil("an activity start") { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    fun screen(intent: Intent) = intent.component!!.className.substringAfterLast('.')

    /** The events the Sensors SDK takes from now on (it is on when the test class names its host). */
    fun sensorsEvents(): LinkedBlockingQueue<JSONObject> {
        val events = LinkedBlockingQueue<JSONObject>()
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun trackEvent(event: JSONObject) { events.add(event) }
            override fun login() = Unit
            override fun logout() = Unit
            override fun identify() = Unit
            override fun resetAnonymousId() = Unit
        })
        return events
    }

    fun loginScreen(): LoginAccountActivity {
        val activity = Robolectric.buildActivity(LoginAccountActivity::class.java).setup().get()
        waitUntil("login methods") { activity.countryCode.isNotEmpty() }
        return activity
    }

    /** From the login screen, Facebook's answer for [fbToken] goes to the callback the screen registered; the next screen started. */
    fun facebookLogin(fbToken: String): Intent {
        val activity = loginScreen()
        activity.binding.ivFacebookLoginRound.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        check(request.intent.component!!.className == "com.facebook.FacebookActivity")
        shadowOf(app).clearNextStartedActivities()
        // Facebook's answer: a token for the request the SDK sent
        val extras = request.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.apply { classLoader = LoginClient::class.java.classLoader }
        val fbRequest = extras.getParcelable<LoginClient.Request>("request")!!
        val token = AccessToken(fbToken, "everyday-dev", "fb-user", listOf("public_profile", "email"), null, null, null, null, null, null)
        val data = Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(fbRequest, token))
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        return started()
    }
}
