/*
 * Exercises the home tab and the me sidebar of MainActivity, and the profile-edit and invite
 * screens, under AppTestRunner. The backend replacement is owned by MainScreenJobsTest, which
 * starts and stops it once around this class. Each test signs a fresh user in, finds views by
 * resource name and waits with waitFor. waitFor advances the main looper 100 ms per round until a
 * check passes. nextStarted drains the application's started-activity queue, so each route is
 * asserted by class name. Results are then checked on the screen, on the server, through the app's
 * repository or in the cache directory.
 */
package com.soldetra.feature.home.impl

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import app.speech.config.SpeechDefaults
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.soldetra.feature.home.impl.ui.HomeFragment
import com.soldetra.feature.home.impl.domain.model.ChatState
import com.soldetra.feature.home.impl.R
import android.widget.EditText
import app.config.RouterConfig
import com.soldetra.everyday.SingletonComponent
import com.soldetra.feature.me.impl.data.repository.MeRepository
import com.soldetra.feature.me.impl.ui.edit.ProfileEditActivity
import com.soldetra.feature.me.impl.ui.invite.InviteActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.soldetra.core.common.AccountHelper
import com.soldetra.everyday.EveryDayApp
import com.soldetra.feature.main.impl.ui.MainActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.soldetra.everyday.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.soldetra.core.ai.RecognitionController
import com.soldetra.feature.main.MainScreenJobsTest
import com.soldetra.feature.main.MainScreenJobsTest.Companion.signIn

/** H1..H5 from the app's start: the main screen with the home tab and the me sidebar, the real graph and the backend replacement. */
@RunWith(AppTestRunner::class)
class HomeMeJobsTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = MainScreenJobsTest.startServer()

        @AfterClass @JvmStatic
        fun stopServer() = MainScreenJobsTest.stopServer()

        private val server get() = MainScreenJobsTest.server
    }

    /**
     * A getter, so each use reads the Application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as EveryDayApp

    /**
     * Each round gives 100 ms of looper time and then 20 ms of real time for background threads to
     * post their results. That makes 300 rounds, about 30 s of looper time, before it fails with
     * the label.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    private fun nextStarted(what: String): Intent {
        var next: Intent? = null
        // The lambda both stores and tests the intent; nextStartedActivity removes it from the
        // queue, so each call consumes one started screen.
        waitFor(what) { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * The id is looked up by its name at run time; the !! makes a missing view fail the test at
     * once.
     */
    private fun <T : View> View.view(name: String): T =
        findViewById<T>(resources.getIdentifier(name, "id", context.packageName))!!

    /**
     * Searches from the window's decor view, so views anywhere in the activity's layout are found.
     */
    private fun <T : View> Activity.view(name: String): T = window.decorView.view(name)

    private fun mainScreen(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // allowed before: no prompt among the started screens
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A non-blank userName is taken as the home index having loaded.
        waitFor("home index") { main.view<TextView>("userName").text.isNotBlank() }
        return main
    }

    @Test
    fun h1HomeShowsTheIndexAndItsButtonsLeadOn() {
        signIn("home-h1")
        val main = mainScreen()
        val card = main.view<View>("cardRecommend")
        println("H1 user=${main.view<TextView>("userName").text} card=${card.view<TextView>("tvTitleEn").text} greeting=${main.view<TextView>("tvBubbleText").text}")
        assertTrue(card.isShown)
        card.performClick()
        // Each click's started screen is drained in turn, so the settings assertion reads the
        // intent of that click and not the card's.
        val lesson = nextStarted("card route")
        println("H1 card -> ${lesson.component?.className} url=${lesson.getStringExtra("url")}")
        main.view<View>("btnSettings").performClick()
        assertEquals("com.soldetra.feature.pay.impl.ui.PayHomeActivity", nextStarted("settings route").component!!.className)
        main.view<View>("btnCollection").performClick()
        val drawer = main.view<DrawerLayout>("drawerLayout")
        // Robolectric draws nothing, so the drawer's settling animation is stepped here as a frame would.
        waitFor("sidebar opened") { drawer.computeScroll(); drawer.isDrawerOpen(main.view<View>("sidebarMenu")) }
    }

    private fun touch(view: View, action: Int) {
        // SystemClock.uptimeMillis follows Robolectric's looper clock, so the gap between a down
        // and an up is the looper time idled between them.
        view.dispatchTouchEvent(MotionEvent.obtain(0L, SystemClock.uptimeMillis(), action, 5f, 5f, 0))
    }

    @Test
    fun h2HeldMicSendsWhatWasHeardAndShowsTheTutorsReply() {
        signIn("home-h2")
        // Frames come on the looper's clock, as on a device; otherwise each frame moves the clock on and the
        // recording's endless animations run it to the 60 s limit at the first idle.
        ShadowChoreographer.setPaused(true)
        // A process starts with a fresh recognizer; in this JVM an earlier test's screen may have left its session open.
        runBlocking { RecognitionController.resetRecognition() }
        // Granted up front, so holding the mic records without a permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = mainScreen()
        // first() fails the test if no HomeFragment is attached to the main screen.
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        val mic = main.view<View>("btnMic")
        val bubble = main.view<TextView>("tvBubbleText")
        // Released at once: too short. A fresh install has no speech settings: the first hold fetches them (GET v1/app/bootstrap).
        touch(mic, MotionEvent.ACTION_DOWN)
        // The release comes only after asrReady turns true, so the short turn runs with settings
        // in place.
        waitFor("the speech settings") { home.viewModel.asrReady }
        touch(mic, MotionEvent.ACTION_UP)
        waitFor("too-short message") { bubble.text.toString() == main.getString(R.string.voice_error_too_short) }
        // One session at a time: the next hold comes once the short turn's session has stopped. That session
        // starts on an IO thread, maybe after the release, so it has to stay stopped for half a second.
        var stoppedFor = 0
        waitFor("the short turn's session to stop") {
            // Counts consecutive polls with no active session and resets on any active one.
            // Returning on the 26th poll, after 25 sleeps of 20 ms, needs about half a second of
            // real time stopped.
            stoppedFor = if (RecognitionController.recognizer.sessionActive.get()) 0 else stoppedFor + 1
            stoppedFor > 25
        }
        // Held over 3 s while the microphone hears a sentence, the screen running meanwhile.
        touch(mic, MotionEvent.ACTION_DOWN)
        // Checked before any idle: the down alone switches the state to Recording.
        assertTrue(home.viewModel.voiceStateFlow.value is ChatState.Recording)
        AudioConfig.feedDefaultMicrophone("I like lions")
        // 50 rounds of 100 ms looper time and 100 ms real time give about 5 s on each clock. That
        // is past the 3 s hold, and it gives the recognizer's threads real time to hear the fed
        // audio.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
        touch(mic, MotionEvent.ACTION_UP)
        waitFor("tutor reply") { home.viewModel.voiceStateFlow.value is ChatState.Result }
        println("H2 heard 'I like lions' -> ${home.viewModel.voiceStateFlow.value} bubble=${bubble.text}")
        // The recognizer ran on the key the server sent, decrypted.
        assertEquals(listOf("BOOTSTRAP", "local-asr-key"), listOf(SpeechDefaults.source, SpeechDefaults.azureConfig.subscriptionKey))
    }

    @Test
    fun h3SidebarShowsTheProfileCenterAndLogoutSignsOut() {
        signIn("home-h3")
        val main = mainScreen()
        // The sidebar's profile center loads apart from the home index, so the nickname is waited
        // on separately.
        waitFor("profile center") { main.view<TextView>("tvNickname").text.isNotBlank() }
        println("H3 nickname=${main.view<TextView>("tvNickname").text} country=${main.view<TextView>("tvCountry").text}")
        main.view<View>("tvEntry").performClick()
        // Runs the posted work, so the dialog the click opens exists before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(2131427502)!!.performClick()
        // An empty token marks the user as signed out.
        waitFor("signed out") { AccountHelper.token.isEmpty() }
        assertEquals("com.soldetra.feature.account.impl.ui.login.LoginAccountActivity", nextStarted("login").component!!.className)
    }

    @Test
    fun h3DeletingTheAccountRemovesItOnTheServerAndSignsOut() {
        signIn("home-h3-delete")
        // Read before signing out, since signing out empties AccountHelper.token.
        val token = AccountHelper.token
        val main = mainScreen()
        waitFor("profile center") { main.view<TextView>("tvNickname").text.isNotBlank() }
        main.view<View>("iconCover").performClick()
        // Runs the posted work, so the dialog the click opens exists before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(2131427502)!!.performClick()
        waitFor("signed out") { AccountHelper.token.isEmpty() }
        assertEquals("com.soldetra.feature.account.impl.ui.login.LoginAccountActivity", nextStarted("login").component!!.className)
        // POST user/cancelAccount removed the user: the old token is refused.
        val center = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "v1/profile/center").header("Authorization", token).build()).execute()
        assertEquals(401, center.code)
    }

    @Test
    fun h4EditedNameAndGenderAreSaved() {
        signIn("home-h4")
        // navigation only queues the started intent; the activity is then built from that intent.
        RouterConfig.config.build("/me/profile_edit").navigation(app)
        val edit = Robolectric.buildActivity(ProfileEditActivity::class.java, nextStarted("edit route")).setup().get()
        val name = edit.view<EditText>("etUserName")
        waitFor("profile loaded") { name.text.isNotBlank() }
        name.requestFocus()
        name.setText("Mina")
        edit.view<View>("boyOption").performClick()
        edit.view<View>("btnSave").performClick()
        // The screen finishing is taken as the save having been answered.
        waitFor("saved and closed") { edit.isFinishing }
        val graph = app.generatedComponent() as SingletonComponent
        // Reads the profile back through the app's own graph: the MeRepository from
        // SingletonComponent, whose result getOrThrow unwraps so that a failed load fails the
        // test.
        val info = runBlocking { (graph.meRepositoryProvider.get() as MeRepository).getProfile() }.getOrThrow().basicInfo
        println("H4 saved name=${info.userName} sex=${info.sex}")
        // Choosing boyOption is expected to store sex as 0.
        assertEquals(listOf("Mina", "0"), listOf(info.userName, info.sex.toString()))
    }

    @Test
    fun h5InviteCardIsSavedAndShared() {
        signIn("home-h5")
        RouterConfig.config.build("/me/invite").navigation(app)
        val invite = Robolectric.buildActivity(InviteActivity::class.java, nextStarted("invite route")).setup().get()
        // Setting up the invite screen starts the share chooser itself; it is the next intent in
        // the queue after the invite route.
        val chooser = nextStarted("share sheet")
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // first throws if no file with the share_card_ prefix is in the invite screen's cache
        // directory.
        val image = invite.cacheDir.listFiles()!!.first { it.name.startsWith("share_card_") }
        println("H5 shared ${send.type} ${send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)} (${image.length()} bytes)")
        assertTrue(image.length() > 0)
    }
}
