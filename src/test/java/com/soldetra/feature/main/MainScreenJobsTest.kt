/*
 * Runs the main-screen jobs end to end on the app's own test runner, against a BackendServer
 * started once per class on a free port. The app finds that server through the
 * everyday.backend.url system property. Each test signs a user in through the server's login route
 * and copies the returned id and token into AccountHelper. It then builds real activities and
 * services, and drives the main looper with idle or waitFor until the app's background work shows
 * up, either in the server's dev/reports log or in screen state. PayJobsTest reuses this
 * companion's server, startServer, stopServer and signIn.
 */
package com.soldetra.feature.main

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaSessionService
import com.soldetra.core.media.service.AudioPlaybackService
import android.net.Uri
import android.os.Looper
import com.soldetra.everyday.deeplink.DeepLinkDispatcherActivity
import com.soldetra.everyday.splash.SplashActivity
import com.soldetra.feature.account.impl.ui.login.LoginAccountActivity
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartCourseDetailActivity
import android.view.View
import com.soldetra.feature.account.impl.service.MyFirebaseMessagingService
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.Fragment
import com.google.firebase.FirebaseApp
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.bean.UserInfo
import com.soldetra.core.communication.event.OpenMeSidebarEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import com.soldetra.core.communication.event.TabNavTabChangedEvent
import com.soldetra.everyday.EveryDayApp
import com.soldetra.feature.main.impl.ui.MainActivity
import dagger.hilt.EntryPoints
import devserver.BackendServer
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.AfterClass
import org.robolectric.android.controller.ServiceController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.lifecycle.ViewModelProvider
import app.speech.config.SynthesisDefaults
import app.speech.config.SpeechDefaults
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.soldetra.core.analytics.impl.UXCamFeatureFlags
import com.soldetra.everyday.startup.AIInitializer
import com.soldetra.feature.home.impl.ui.HomeViewModel
import com.soldetra.pay.internal.BillingConfig
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.soldetra.everyday.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Issue 7's jobs from the app's start: the main screen and the app services, against the backend replacement. */
@RunWith(AppTestRunner::class)
class MainScreenJobsTest {
    companion object {
        /**
         * Set by startServer before any test runs; PayJobsTest reads it through this companion
         * too, so the server must be started before either class uses it.
         */
        lateinit var server: BackendServer

        @JvmStatic @BeforeClass
        fun startServer() {
            // Port 0 asks for any free port; baseUrl reports the one taken, and every request here
            // builds its URL by appending a path to it.
            server = BackendServer.start(0)
            // Published as a system property so the app built for each test, after this class
            // setup, can pick up the server's address.
            System.setProperty("everyday.backend.url", server.baseUrl())
        }

        @JvmStatic @AfterClass
        fun stopServer() = server.stop()

        /** Signs a new user in on the server (a Facebook login) and hands the app its token, as the login screen does. */
        fun signIn(name: String): String {
            // Runs synchronously on the test thread with a fresh OkHttpClient, outside the app's
            // network stack, so no looper idling is needed; body!! and the JSON parse make a
            // missing or malformed reply fail the test here.
            val body = OkHttpClient().newCall(
                Request.Builder().url(server.baseUrl() + "user/facebookLogin")
                    .post("""{"accessToken":"$name"}""".toRequestBody("application/json".toMediaType())).build(),
            ).execute().body!!.string()
            // The reply wraps the user under data; userId and userToken must both be present,
            // since reading a missing one throws.
            val data = JsonParser.parseString(body).asJsonObject.getAsJsonObject("data")
            // Both the user info and the token are set so the app sees a full session; the logout
            // test later waits for each of them to be cleared.
            AccountHelper.userInfo = UserInfo(userId = data.get("userId").asString)
            AccountHelper.setToken(data.get("userToken").asString, false)
            return data.get("userId").asString
        }

        /**
         * Holds the service made by bindPlaybackService so tearDown can destroy it; null when the
         * current test bound no playback.
         */
        private var playback: ServiceController<AudioPlaybackService>? = null

        /** Ends the playback service while its test's app is up: its session may not outlive it in this JVM. */
        fun releasePlayback() {
            // Does nothing when no service was bound, which lets tearDown call it after every
            // test.
            playback?.destroy()
            playback = null
        }

        /** What the app reported to the server, of one kind (the server's dev/reports), oldest first. */
        fun reports(kind: String): List<JsonObject> {
            // Reads the server's report log for one kind; each entry's payload sits under its own
            // data field inside the reply's data array, and an empty array gives an empty list,
            // which the firstOrNull probes keep polling on.
            val body = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "dev/reports?kind=" + kind).build()).execute().body!!.string()
            return JsonParser.parseString(body).asJsonObject.getAsJsonArray("data").map { it.asJsonObject.getAsJsonObject("data") }
        }

        /** Drives the main looper until [probe] answers (background work needs real time), at most 20 s of real time. */
        fun <T> waitFor(probe: () -> T?): T {
            // The deadline is wall-clock time because background threads move with real time, not
            // with Robolectric's paused looper clock; each round advances the looper 50 ms and
            // then sleeps 10 ms.
            val deadline = System.currentTimeMillis() + 20_000
            while (System.currentTimeMillis() < deadline) { probe()?.let { return it }; idle(50) }
            // The probe gets one last try after the deadline; a null then fails the test.
            return probe() ?: throw AssertionError("nothing came")
        }

        /** The system's side of binding the radio's MediaController: the playback service, created and handing out its binder. */
        fun bindPlaybackService() {
            // Creates the service through Robolectric, then registers its binder for the service's
            // component, so the app's own bindService to AudioPlaybackService is answered with
            // this binder.
            val app = RuntimeEnvironment.getApplication()
            playback = Robolectric.buildService(AudioPlaybackService::class.java).create()
            val service = playback!!.get()
            // The binder comes from onBind with the media session service action, the intent a
            // session controller binds with.
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, AudioPlaybackService::class.java), service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE)),
            )
        }

        /**
         * idleFor runs main-looper tasks that fall due within ms of the looper's clock; the short
         * real sleep then gives background threads time to post their results before the next
         * round.
         */
        fun idle(ms: Long = 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
            Thread.sleep(10)
        }
    }

    /**
     * The application Robolectric created for this test; the cast requires AppTestRunner to build
     * an EveryDayApp.
     */
    private val app = RuntimeEnvironment.getApplication() as EveryDayApp

    /**
     * Runs after every test, failed ones included, so no playback session carries over into the
     * next test in this JVM.
     */
    @After
    fun tearDown() = releasePlayback()

    /**
     * Looked up from the Hilt graph on each use; the cast requires the graph's event bus to be a
     * SharedFlowEventBus, whose observe and tryPost the FM test uses.
     */
    private val bus get() = EntryPoints.get(app, EveryDayApp.AppEntryPoint::class.java).eventBus() as SharedFlowEventBus

    /**
     * Checks both ends of the push token: a renewed token is reported to the server with the user
     * and the platform, and a confirmed logout from the sidebar reports an unbind for that user
     * and clears the session.
     */
    @Test
    fun m2PushTokenIsUploadedWhenRenewedAndUnboundOnLogoutFromTheSidebar() {
        // Firebase was started by the app, from its manifest and the project settings it ships.
        assertEquals("everyday-dev", FirebaseApp.getInstance().options.projectId)
        val userId = signIn("main-m2")
        // onNewToken is called directly on a service Robolectric set up, the call the system makes
        // when a token renews.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken("fcm-token-2")
        val uploaded = waitFor { reports("fcmToken").firstOrNull() }
        // The fields are compared as one ordered list (userId, fcmToken, platform), so a failure
        // shows which value differs.
        assertEquals(listOf(userId, "fcm-token-2", "android"), listOf("userId", "fcmToken", "platform").map { uploaded.get(it).asString })

        // Bound before the main screen starts, so the radio's controller finds the playback
        // service when it connects.
        bindPlaybackService()
        // The main screen's own token fetch fails on this host (no Google servers); the screen goes on.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The main screen adds the sidebar under this tag; !! fails the test if it is missing.
        val sidebar = main.supportFragmentManager.findFragmentByTag("me_sidebar")!!
        sidebar.requireView().findViewById<View>(com.soldetra.feature.me.impl.R.id.tvEntry)!!.performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(2131427502)!!.performClick() // the confirm button
        val unbound = waitFor { reports("fcmUnbind").firstOrNull() }
        assertEquals(userId, unbound.get("userId").asString)
        // ifEmpty turns an empty token into the marker, and takeIf gives null for any other token,
        // so waitFor keeps polling until the logout has cleared the token.
        waitFor { AccountHelper.token.ifEmpty { "logged out" }.takeIf { it == "logged out" } }
        assertEquals(null, AccountHelper.userInfo)
    }

    /**
     * Deep links take three routes: signed in, a known link opens its screen at once; an unknown
     * link restarts at the splash in a cleared task; signed out, the login screen opens and the
     * link survives until the splash after the next sign-in.
     */
    @Test
    fun m3DeepLinkOpensTheLessonWhenLoggedInElseAfterLogin() {
        signIn("main-m3")
        Robolectric.buildActivity(DeepLinkDispatcherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("dinoai://smart/detail?lessonSn=LS-31"))).setup()
        // nextStartedActivity pops the oldest start recorded on the application, so each start is
        // checked once, in order.
        val direct = shadowOf(app).nextStartedActivity
        assertEquals(listOf(SmartCourseDetailActivity::class.java.name, "LS-31"), listOf(direct.component!!.className, direct.getStringExtra("lessonSn")))
        // A link the table doesn't know opens the app afresh.
        Robolectric.buildActivity(DeepLinkDispatcherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("dinoai://smart/unknown?x=1"))).setup()
        val launcher = shadowOf(app).nextStartedActivity
        // Only the two task flags are masked out and compared, so any other flags on the intent do
        // not affect the check.
        assertEquals(listOf(SplashActivity::class.java.name, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK), listOf(launcher.component!!.className, launcher.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)))

        // Clears the session the way the logout test expects it cleared: no user info and an empty
        // token.
        AccountHelper.userInfo = null
        AccountHelper.setToken("", false)
        val link = Robolectric.buildActivity(DeepLinkDispatcherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("dinoai://smart/detail?lessonSn=LS-32"))).setup()
        assertEquals(LoginAccountActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The dispatcher finishes right after sending the user to login, so the later splash can
        // reach the link only through what the app saved.
        assertTrue(link.get().isFinishing)

        // Signed in, the next start's splash opens the saved link instead of the main screen.
        signIn("main-m3")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Polled with waitFor, so a start that the splash posts later, while the looper runs, is
        // still seen.
        val after = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(listOf(SmartCourseDetailActivity::class.java.name, "LS-32"), listOf(after.component!!.className, after.getStringExtra("lessonSn")))
    }

    /**
     * The test triggers nothing itself: a single idle lets the fetch started with the app record
     * at least one attempt, and each value read is the one the app settled on at start.
     */
    @Test
    fun m5RemoteConfigIsFetchedAtTheStartWithTheBillingAndUxcamDefaults() {
        idle()
        val rc = FirebaseRemoteConfig.getInstance()
        assertTrue(rc.fetchCount >= 1)
        assertEquals("control", rc.getString("billing_ab_group"))
        assertEquals("control", BillingConfig.abGroup)
        assertEquals("14", UXCamFeatureFlags.minAndroidVersion)
    }

    /**
     * Follows the speech keys: before sign-in they come from the build config; the home view
     * model's ASR set-up installs the server's keys; a fresh AIInitializer run then reads both
     * back from the cache.
     */
    @Test
    fun m7SpeechKeysFromTheServersBootstrapAreUsedAtOnceAndRestoredAtTheNextStart() {
        assertEquals("BUILD_CONFIG", SynthesisDefaults.source) // AIInitializer at the start, nothing cached
        signIn("main-m7")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Taken from the home tab fragment's own store, so it is the instance the tab already
        // uses, not a new one.
        val home = ViewModelProvider(main.supportFragmentManager.findFragmentByTag("main_tab_Home")!!)[HomeViewModel::class.java]
        // GET v1/app/bootstrap sends each key encrypted under the key its encryptKeyId names.
        assertTrue(runBlocking { home.ensureAsrInitialized() })
        assertEquals(listOf("local-tts-key", "local-asr-key"), listOf(SynthesisDefaults.synthesisConfig.subscriptionKey, SpeechDefaults.azureConfig.subscriptionKey))

        // Runs the start-up initializer again in the same process, so the keys it reads now can
        // only come from what the bootstrap left cached.
        AIInitializer().create(app) // the next start
        assertEquals(listOf("CACHE", "local-tts-key", "CACHE", "local-asr-key"),
            listOf(SynthesisDefaults.source, SynthesisDefaults.synthesisConfig.subscriptionKey, SpeechDefaults.source, SpeechDefaults.azureConfig.subscriptionKey))
    }

    /**
     * The notification prompt goes through the permission helper's own activity; the test finds
     * that start and builds it, and the activity then makes the platform permission request.
     */
    @Test
    fun m1TheMainScreensNotificationPromptIsTheSystems() {
        signIn("main-notify")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // The permission helper asks from its own see-through screen, which raises the system's dialog.
        val prompt = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component!!.className.startsWith("com.blankj.utilcode.util.UtilsTransActivity") }
        // The class is loaded by name from the started intent and built with that same intent, so
        // the helper screen gets exactly the extras it was started with.
        @Suppress("UNCHECKED_CAST") val screen = Robolectric.buildActivity(Class.forName(prompt.component!!.className) as Class<Activity>, prompt).setup().get()
        // Only POST_NOTIFICATIONS may be in the screen's last permission request.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun m1WithoutADefaultTabTheMainScreenFollowsTheServersTabDecision() {
        signIn("main-tab")
        // The user chose the words path at onboarding: POST v1/home/index answers tabDecision WORDS.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "v1/user/onboarding/complete").header("Authorization", AccountHelper.token)
            .post("""{"userName":"Tab","selectedTab":"WORDS"}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        // It opens on Home, whose index load posts the decision.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // takeIf gives null until the Words tab is visible, so waitFor keeps polling across the
        // server round trip.
        waitFor { main.supportFragmentManager.findFragmentByTag("main_tab_Words")?.takeIf { it.isVisible } }
        // Tabs are hidden rather than removed, so Home is still added but hidden.
        assertTrue(main.supportFragmentManager.findFragmentByTag("main_tab_Home")!!.isHidden)
    }

    @Test
    fun m1MainScreenOpensOnTheFmTabSwitchesTabsAndOpensTheSidebar() {
        signIn("main-m1")
        bindPlaybackService()
        // The defaultTab extra of FM makes the screen open on the radio tab, which is why the
        // playback service is bound first.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("defaultTab", "FM")).setup()
        val main = controller.get()
        idle()
        val fm = main.supportFragmentManager
        assertEquals("RadioHomeFragment", fm.findFragmentByTag("main_tab_FM")!!.javaClass.simpleName)
        assertTrue(fm.findFragmentByTag("me_sidebar") is Fragment)
        assertEquals(4, main.binding.navigationBar.childCount)

        // UNDISPATCHED on Unconfined starts collecting on this thread at once, so the subscription
        // exists before the click posts the event; a collector started later could miss it.
        val changed = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { bus.observe(TabNavTabChangedEvent::class.java).first() }
        main.binding.navigationBar.getChildAt(0).performClick()
        idle()
        assertEquals("HomeFragment", fm.findFragmentByTag("main_tab_Home")!!.javaClass.simpleName)
        assertTrue(fm.findFragmentByTag("main_tab_FM")!!.isHidden)
        // The collector runs unconfined, so the event was already taken by the time the tab switch
        // was seen.
        assertTrue(changed.isCompleted)

        bus.tryPost(OpenMeSidebarEvent())
        // Robolectric draws no frames: the drawer's slide runs on computeScroll, which drawing would call.
        repeat(40) { idle(20); main.binding.drawerLayout.computeScroll() }
        assertTrue(main.binding.drawerLayout.isDrawerOpen(main.binding.sidebarMenu))

        // A new intent carrying levelSn, and no tab extra, moves the running screen to the Major
        // tab.
        controller.newIntent(Intent().putExtra("levelSn", "L1"))
        idle()
        assertTrue(fm.findFragmentByTag("main_tab_Major")!!.isVisible)
    }
}
