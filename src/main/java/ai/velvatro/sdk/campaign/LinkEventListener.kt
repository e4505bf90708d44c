/*
 * Receives JSON messages posted by JavaScript in a campaign web page, copies the campaign and user
 * fields into a ListenerEventProperties, and passes it to the event callback held on VelvaTro.
 * Parsing and the callback both happen within one postMessage call, and any field that was not
 * parsed stays an empty string.
 */
package ai.velvatro.sdk.campaign

import ai.velvatro.sdk.VelvaTro
import ai.velvatro.sdk.campaign.properties.ListenerEventProperties
import bridge.LogFormatter
import android.content.Context
import android.webkit.JavascriptInterface
import org.json.JSONException
import org.json.JSONObject

class LinkEventListener(var context: Context) {
    @JavascriptInterface
    fun postMessage(message: String) {
        var campaign_id: String = ""
        var campaign_title: String = ""
        var language: String = ""
        var user: String = ""
        var arguments: String = ""
        var scheme: String = ""
        var campaign_url: String = ""
        var additionalParam: String = ""
        try {
            val obj = JSONObject(message)
            campaign_id = if (obj.has("campaign_id")) obj.getString("campaign_id") else ""
            // Every key after campaign_id is read with getString, so the first missing key throws.
            // Fields parsed before it keep their values and the rest stay empty; a message without
            // scheme keeps title, language, user and arguments but leaves scheme, URL and
            // additional parameter empty.
            campaign_title = obj.getString("campaign_title")
            language = obj.getString("campaign_lang")
            user = obj.getString("user")
            arguments = obj.getString("arguments")
            scheme = obj.getString("scheme")
            campaign_url = obj.getString("campaignUrl")
            additionalParam = obj.getString("additionalParam")
        } catch (e: JSONException) {
            LogFormatter.log(e, StringBuilder("Parsing event listener content is occurs exception."))
        }
        // Built even when parsing failed, so a registered callback still gets an object, possibly
        // with empty fields.
        val listenerEventProperties: ListenerEventProperties = ListenerEventProperties()
            .setArguments(arguments)
            .setCampaignId(campaign_id)
            .setCampaignTitle(campaign_title)
            .setCampaignLang(language)
            .setUser(user)
            .setScheme(scheme)
            .setCampaignUrl(campaign_url)
            .setAdditionalParam(additionalParam)

        // The flag is set before the callback runs, and it is set even when no callback is
        // registered.
        VelvaTro.toggleClickAppEventListenerCallback = true
        VelvaTro.eventListenerCallback?.onSuccess(context, listenerEventProperties)
    }

}
