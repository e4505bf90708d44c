/*
 * Receives share requests from page script as a JSON string and acts on them in one of two ways.
 * If a share callback is registered, the parsed fields go to that callback. Otherwise the app
 * opens the target scheme as a browsable VIEW intent. postMessage is the only entry point. It
 * reads VelvaTro.shareListenerCallback on every call, so setting or clearing the callback takes
 * effect with the next message.
 */
package ai.velvatro.sdk.campaign

import ai.velvatro.sdk.VelvaTro
import ai.velvatro.sdk.campaign.properties.ListenerShareProperties
import ai.velvatro.sdk.utils.VelvaTroLogger
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.widget.Toast
import app.bridge.LogFormatter
import org.json.JSONException
import org.json.JSONObject

/**
 * {@link CampaignBuilder.ShareListenerCallback}がセットされている場合は
 * {@link CampaignBuilder.ShareListenerCallback#onSuccess(Context, ListenerShareProperties)}メソッドがコールされます。
 * {@link CampaignBuilder.ShareListenerCallback}がセットされていない場合は
 * target_schemeに記載しているアプリのスキームを元にアプリを起動します。
 * <p>
 * target_schemeに記載しているスキームが存在しない場合は、
 * no_install_promptのテキストがトーストに表示されます。
 *
 */
class LinkShareListener(var context: Context) {
    @JavascriptInterface
    fun postMessage(message: String) {
        var targetScheme = ""
        var sharingText = ""
        // Fallback toast text, replaced only when the message carries no_install_prompt; it is the
        // only optional key.
        var noInstallPrompt = "That social media platform is not installed."
        var campaignId = ""
        var campaignTitle = ""
        var campaignLang = ""
        var campaignUrl = ""
        var user = ""
        var shareLink = ""
        var shareText = ""
        if (TextUtils.isEmpty(message)) {
            return
        }
        // Keys are read in a fixed order, and the first missing key throws JSONException; earlier
        // fields keep their parsed values and that key and every later one keep their empty
        // defaults.
        try {
            val json = JSONObject(message)
            targetScheme = json.getString("target_scheme")
            sharingText = json.getString("sharing_text")
            if (json.has("no_install_prompt")) {
                noInstallPrompt = json.getString("no_install_prompt")
            }
            campaignId = json.getString("campaign_id")
            campaignTitle = json.getString("campaign_title")
            campaignLang = json.getString("campaign_lang")
            campaignUrl = json.getString("campaign_url")
            user = json.getString("user")
            shareLink = json.getString("share_link")
            shareText = json.getString("share_text")
        } catch (e: JSONException) {
            // The failure is only logged, and execution falls through to the callback or intent
            // path with whatever was read.
            LogFormatter.logException(e, StringBuilder("Parsing scheme contents of social media is occurs exception."))
        }
        val shareListenerCallback = VelvaTro.shareListenerCallback
        if (shareListenerCallback == null) {
            try {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(targetScheme))
                i.addCategory(Intent.CATEGORY_BROWSABLE)
                // Clearing component and selector means the launch resolves only through the
                // scheme URI and the BROWSABLE category.
                i.component = null
                i.selector = null
                context.startActivity(i)
            } catch (ex: ActivityNotFoundException) {
                val prompt = "Social media is not installed yet." + ex.message
                VelvaTroLogger.w(prompt)
                Toast.makeText(context,noInstallPrompt,Toast.LENGTH_SHORT).show()
            }
        } else {
            // Every field is passed on, so after a partial parse the callback can receive empty
            // strings for the missing keys.
            val linkShareProperties = ListenerShareProperties().setTargetScheme(targetScheme)
                .setSharingText(sharingText)
                .setNoInstallPrompt(noInstallPrompt)
                .setCampaignId(campaignId)
                .setShareLink(shareLink)
                .setShareText(shareText)
                .setCampaignTitle(campaignTitle)
                .setCampaignLang(campaignLang)
                .setCampaignUrl(campaignUrl)
                .setUser(user)
            shareListenerCallback.onSuccess(context, linkShareProperties)
        }
    }
}
