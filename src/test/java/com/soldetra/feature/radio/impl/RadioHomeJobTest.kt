/*
 * Robolectric tests that drive the main activity opened on its FM tab against a backend server
 * shared by the whole class, which the MainScreenJobsTest helpers start and stop. Each test signs
 * in under its own account name and then calls openFmTab. That helper marks the device online,
 * binds the playback service, grants the notification permission, builds MainActivity with the FM
 * tab as its default and returns that tab's fragment. The tests then poll with waitFor until the
 * station list or the playback service's player reaches the expected state.
 */
package com.soldetra.feature.radio.impl

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.view.View
import com.soldetra.core.common.AccountHelper
import com.soldetra.feature.pay.impl.ui.PayHomeActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import com.soldetra.core.media.service.AudioPlaybackService
import com.soldetra.feature.main.MainScreenJobsTest
import com.soldetra.feature.main.MainScreenJobsTest.Companion.bindPlaybackService
import com.soldetra.feature.main.MainScreenJobsTest.Companion.idle
import com.soldetra.feature.main.MainScreenJobsTest.Companion.signIn
import com.soldetra.feature.main.MainScreenJobsTest.Companion.waitFor
import com.soldetra.feature.main.impl.ui.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.soldetra.everyday.AppTestRunner
import org.robolectric.RuntimeEnvironment
import com.soldetra.feature.radio.impl.ui.RadioHomeFragment

/** R1 (and M6 through its radio caller): the main screen's FM tab against the backend replacement. */
@RunWith(AppTestRunner::class)
class RadioHomeJobTest {
    companion object {
        @JvmStatic @BeforeClass
        fun startServer() = MainScreenJobsTest.startServer()

        @JvmStatic @AfterClass
        fun stopServer() = MainScreenJobsTest.stopServer()
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Playback is torn down after each test, since every test reaches the player through the
     * static AudioPlaybackService.instance.
     */
    @After
    fun tearDown() = MainScreenJobsTest.releasePlayback()

    /**
     * The order matters: network capabilities, service binding and the permission are all set up
     * before the activity is built, so the FM tab sees them as soon as it is created. The !! fails
     * the test at once if no fragment is tagged "main_tab_FM".
     */
    private fun openFmTab(): androidx.fragment.app.Fragment {
        // The device is online: Robolectric's default network has no internet capability.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Replaces the active network's capabilities with a fresh set that holds only
        // NET_CAPABILITY_INTERNET.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        bindPlaybackService()
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS) // allowed before: no prompt among the started screens
        // setup() takes the activity through create, start and resume, and the "defaultTab" extra
        // set to "FM" selects the radio tab.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("defaultTab", "FM")).setup().get()
        // Lets queued main-looper work run before the fragment is looked up by its tag.
        idle()
        return main.supportFragmentManager.findFragmentByTag("main_tab_FM")!!
    }

    @Test
    fun r1FmTabListsTheServersStationsAndATappedRowPlaysThroughThePlaybackService() {
        signIn("radio-r1")
        val fm = openFmTab()
        val list = fm.requireView().findViewById<RecyclerView>(R.id.rvFmAudio)!!
        // takeIf yields null for every count except 20, so the poll ends only when exactly one
        // full page has been loaded.
        waitFor { list.adapter?.itemCount?.takeIf { it == 20 } }
        // Adapter position 1 is the second station, not the first.
        val row = waitFor { list.findViewHolderForAdapterPosition(1)?.itemView }
        row.performClick()

        // The player is taken from the service's media session rather than from the fragment, so
        // the check covers the tap reaching the playback service.
        val player = AudioPlaybackService.instance!!.mediaSession!!.player
        waitFor { player.currentMediaItem?.mediaMetadata?.title?.toString()?.takeIf { it == "The Alphabet Song" } }
        // The whole loaded page is queued, 20 items, and not only the tapped station.
        assertEquals(20, player.mediaItemCount)
    }

    @Test
    fun r1ATypeFromTheDropdownReloadsTheListWithThatTypesStations() {
        signIn("radio-type")
        val fm = openFmTab()
        val list = fm.requireView().findViewById<RecyclerView>(R.id.rvFmAudio)!!
        waitFor { list.adapter?.itemCount?.takeIf { it == 20 } }
        fm.requireView().findViewById<View>(R.id.typeMenu)!!.performClick()
        // The type dropdown opens as a popup window, and its options sit in that window's own
        // RecyclerView.
        val menu = shadowOf(app).latestPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.recyclerView)!!
        idle()
        // Picks the first option whose text tree, gathered by texts, contains "Songs".
        val songs = (0 until menu.childCount).map { menu.getChildAt(it) }.first { "Songs" in texts(it) }
        songs.performClick()
        // The "Songs" stations of the server's list.
        waitFor { list.adapter?.itemCount?.takeIf { it == 2 } }
        val rows = (0 until 2).map { texts(waitFor { list.findViewHolderForAdapterPosition(it)?.itemView }) }
        // Comparing a pair of booleans makes a failure show which of the two rows is wrong.
        assertEquals(listOf(true, true), listOf("The Alphabet Song" in rows[0], "Days of the Week" in rows[1]))
    }

    @Test
    fun r1LoadingMoreAppendsTheNextPageUntilAShortOne() {
        signIn("radio-more")
        // Cast to RadioHomeFragment to reach its binding and its noMoreDataReached flag.
        val fm = openFmTab() as RadioHomeFragment
        val list = fm.requireView().findViewById<RecyclerView>(R.id.rvFmAudio)!!
        waitFor { list.adapter?.itemCount?.takeIf { it == 20 } }
        // A pull up at the end of the list: page 2 holds the last 3 stations.
        fm.binding.refreshLayout.autoLoadMore()
        // 20 stations from page 1 plus 3 from page 2 gives 23.
        waitFor { list.adapter?.itemCount?.takeIf { it == 23 } }
        // Page 2 holds 3 items, fewer than 20, which should set the no-more-data flag.
        waitFor { fm.noMoreDataReached.takeIf { it } }
    }

    /**
     * Collects TextView texts depth-first through nested ViewGroups; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun m6AtTheServersFreeLimitTheRadioPausesPlaybackAndOffersThePaywall() {
        // Signs in before the usage report because the report is sent with AccountHelper.token.
        signIn("radio-m6")
        // 590 of the day's 600 free FM seconds went in an earlier session.
        OkHttpClient().newCall(
            Request.Builder().url(MainScreenJobsTest.server.baseUrl() + "v1/usage/report").header("Authorization", AccountHelper.token)
                .post("""{"bizCode":"FM","sessionId":"earlier","resourceId":"101","totalSeconds":590,"eventType":"STOP"}""".toRequestBody("application/json".toMediaType())).build(),
        ).execute().close()
        // With 590 seconds already reported, 600 − 590 = 10 free seconds remain for this session.
        val fm = openFmTab()
        val list = fm.requireView().findViewById<RecyclerView>(R.id.rvFmAudio)!!
        waitFor { list.findViewHolderForAdapterPosition(0)?.itemView }.performClick()
        val player = AudioPlaybackService.instance!!.mediaSession!!.player
        // Waits until playback is requested, so the listening clock has started.
        waitFor { player.playWhenReady.takeIf { it } }

        // The listening clock runs on the main looper; the heartbeat's report tells that the limit is reached.
        val joinVip = waitFor { idle(2000); ShadowDialog.getLatestDialog()?.findViewById<View>(com.soldetra.core.designsystem.R.id.tv_join_vip) }
        // Reaching the limit must leave the player paused.
        assertFalse(player.playWhenReady)
        joinVip.performClick()
        idle()
        // Tapping the join button dismisses the dialog before the pay screen is launched.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val pay = waitFor { shadowOf(app).nextStartedActivity }
        // The pay screen is launched with entry "fm", which identifies the radio as the caller.
        assertEquals(listOf(PayHomeActivity::class.java.name, "fm"), listOf(pay.component!!.className, pay.getStringExtra("entry")))
    }
}
