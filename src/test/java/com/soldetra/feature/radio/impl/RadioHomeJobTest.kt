package com.soldetra.feature.radio.impl

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.soldetra.core.media.service.AudioPlaybackService
import com.soldetra.feature.main.MainScreenJobsTest
import com.soldetra.feature.main.MainScreenJobsTest.Companion.bindPlaybackService
import com.soldetra.feature.main.MainScreenJobsTest.Companion.idle
import com.soldetra.feature.main.MainScreenJobsTest.Companion.signIn
import com.soldetra.feature.main.MainScreenJobsTest.Companion.startUp
import com.soldetra.feature.main.MainScreenJobsTest.Companion.waitFor
import com.soldetra.feature.main.impl.ui.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** R1 (and M6 through its radio caller): the main screen's FM tab against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class RadioHomeJobTest {
    companion object {
        @JvmStatic @BeforeClass
        fun startServer() = MainScreenJobsTest.startServer()

        @JvmStatic @AfterClass
        fun stopServer() = MainScreenJobsTest.stopServer()
    }

    private val app = RuntimeEnvironment.getApplication()

    init {
        startUp()
    }

    private fun openFmTab(user: String): androidx.fragment.app.Fragment {
        signIn(user)
        bindPlaybackService()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("defaultTab", "FM")).setup().get()
        idle()
        return main.supportFragmentManager.findFragmentByTag("main_tab_FM")!!
    }

    @Test
    fun r1FmTabListsTheServersStationsAndATappedRowPlaysThroughThePlaybackService() {
        val fm = openFmTab("radio-r1")
        val list = fm.requireView().findViewById<RecyclerView>(R.id.rvFmAudio)!!
        waitFor { list.adapter?.itemCount?.takeIf { it == 5 } }
        val row = waitFor { list.findViewHolderForAdapterPosition(1)?.itemView }
        row.performClick()

        val player = AudioPlaybackService.instance!!.mediaSession!!.player
        waitFor { player.currentMediaItem?.mediaMetadata?.title?.toString()?.takeIf { it == "The Alphabet Song" } }
        assertEquals(5, player.mediaItemCount)
    }
}
