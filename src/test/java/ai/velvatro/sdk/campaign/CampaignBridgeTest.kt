/*
 * Runs a CampaignWebviewActivity under Robolectric and acts as the page side of its script bridge.
 * Each JavaScript interface the activity registered on its WebView is fetched from the shadow and
 * sent a JSON message, and the test checks the effect on the app. The points message reaches
 * VelvaTro.pointListenerCallback and records a launch with the page-view duration. The login
 * message starts VelvaTro.loginActivity, and the share message opens its target scheme. Last, a
 * DeferredCampaignTask is run by hand to check that it opens its URL and counts one load.
 */
package ai.velvatro.sdk.campaign

import ai.velvatro.sdk.VelvaTro
import ai.velvatro.sdk.campaign.properties.ListenerPointProperties
import ai.velvatro.sdk.request.campaign.CampaignLaunchTime
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** B9: a campaign page's script messages (points, login, share) reach the app, and a deferred campaign load opens its URL. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CampaignBridgeTest {

    @Test
    fun campaignPageMessagesReachTheApp() {
        val page = Robolectric.buildActivity(CampaignWebviewActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://c.test/1"))).setup().get()
        val web = shadowOf(page.webView)
        assertEquals("https://c.test/1", web.lastLoadedUrl)
        page.campaignHashId = "c-1"
        page.pageViewBeginTime = 1000L
        page.pageViewEndTime = 4000L
        var points: ListenerPointProperties? = null
        VelvaTro.pointListenerCallback = CampaignBuilder.PointListenerCallback { _, p -> points = p }
        (web.getJavascriptInterface("LinkPointsListener") as LinkPointsListener).postMessage(
            """{"campaign_id":"c-1","campaign_title":"Spring","campaign_lang":"en","campaign_url":"https://c.test/1","user":"u1","position":999}""",
        )
        assertEquals(999, points!!.position)
        // The expected 3000 is pageViewEndTime 4000 minus pageViewBeginTime 1000, both set on the
        // page before the points message is posted.
        assertEquals("c-1" to 3000L, CampaignLaunchTime.launches.last().let { it.campaignHashId to it.pageViewDuration })

        VelvaTro.loginActivity = Activity::class
        (web.getJavascriptInterface("LinkLoginListener") as LinkLoginListener).postMessage("{}")
        // nextStartedActivity takes the oldest intent from the shadow's queue of started
        // activities, so each check below sees the one started after the previous check.
        assertEquals(Activity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isTriggerLoginListener)

        (web.getJavascriptInterface("LinkShareListener") as LinkShareListener).postMessage(
            """{"target_scheme":"line://msg/text/hi","sharing_text":"hi","campaign_id":"c-1","campaign_title":"Spring","campaign_lang":"en","campaign_url":"u","user":"u1","share_link":"l","share_text":"t"}""",
        )
        val share = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "line://msg/text/hi", share.action to share.dataString)

        val loader = CampaignLoadURL()
        DeferredCampaignTask(loader, 0, "https://c.test/2", page).run()
        assertEquals("https://c.test/2", shadowOf(page).nextStartedActivity.dataString)
        assertEquals(1, loader.loads)
    }
}
