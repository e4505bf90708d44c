/*
 * Receives point events posted by campaign page JavaScript and parses the campaign fields and a
 * position into a ListenerPointProperties for the point callback on VelvaTro. For position 999 it
 * also reports page view timing through CampaignLaunchTime. That timing is read from the hosting
 * CampaignWebviewActivity, so this path requires the context to be that activity.
 */
package ai.velvatro.sdk.campaign

import ai.velvatro.sdk.VelvaTro
import ai.velvatro.sdk.campaign.properties.ListenerPointProperties
import ai.velvatro.sdk.request.campaign.CampaignLaunchTime
import bridge.LogFormatter
import android.content.Context
import android.webkit.JavascriptInterface
import org.json.JSONException
import org.json.JSONObject

class LinkPointsListener(var context: Context) {
    @JavascriptInterface
    fun postMessage(message: String) {

        var campaign_id: String = ""
        var campaign_title: String = ""
        var language: String = ""
        var campaign_url: String = ""
        var user: String = ""
        var position = 0

        try {
            val obj = JSONObject(message)
            campaign_id = if (obj.has("campaign_id")) obj.getString("campaign_id") else ""
            campaign_title = obj.getString("campaign_title")
            language = obj.getString("campaign_lang")
            campaign_url = obj.getString("campaign_url")
            user = obj.getString("user")
            // Position is read last, so if any earlier key is missing, or position is missing or
            // not numeric, it stays 0.
            position = obj.getInt("position")
        } catch (e: JSONException) {
            LogFormatter.log(e, StringBuilder("Parsing point listener content is occurs exception."))
        }

        if (position == 999) {
            // Position 999 reports the page view timing of the hosting campaign activity
            if ((context as CampaignWebviewActivity).pageViewBeginTime != 0L &&
                (context as CampaignWebviewActivity).pageViewEndTime != 0L) {
                val pageViewDuration =
                    (context as CampaignWebviewActivity).pageViewEndTime -
                    (context as CampaignWebviewActivity).pageViewBeginTime

                // With begin 1000, end 4000 and a current time of 5500, the duration is 3000 and
                // the time before firing is 4500.
                val timeBeforeFiringTracking = System.currentTimeMillis() -
                    (context as CampaignWebviewActivity).pageViewBeginTime

                CampaignLaunchTime.launch(
                    (context as CampaignWebviewActivity).campaignHashId,
                    pageViewDuration,
                    timeBeforeFiringTracking
                )
            }
        }

        // Built and passed on for every position, including 999 and messages that failed to parse.
        val listenerPointProperties: ListenerPointProperties = ListenerPointProperties()
            .setCampaignId(campaign_id)
            .setCampaignTitle(campaign_title)
            .setCampaignLang(language)
            .setCampaignUrl(campaign_url)
            .setUser(user)
            .setPosition(position)

        VelvaTro.pointListenerCallback?.onSuccess(context, listenerPointProperties)
    }

}
