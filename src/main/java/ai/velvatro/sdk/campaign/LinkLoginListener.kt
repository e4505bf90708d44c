/*
 * Handles login requests posted by campaign page JavaScript. If a login callback is registered on
 * VelvaTro it calls that callback; otherwise it starts the registered login activity class. In
 * both cases a hosting CampaignWebviewActivity is marked as having triggered the login listener.
 */
package ai.velvatro.sdk.campaign

import ai.velvatro.sdk.VelvaTro
import ai.velvatro.sdk.utils.VelvaTroLogger
import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface

class LinkLoginListener(var context: Context) {

    @JavascriptInterface
    fun postMessage(message: String) {
        val loginListenerCallback = VelvaTro.loginListenerCallback

        // The activity is started only when no callback exists, so a registered callback always
        // takes precedence over the activity.
        if (VelvaTro.loginActivity != null && loginListenerCallback == null) {
            try {
                val intentLogin = Intent(context, VelvaTro.loginActivity?.java)
                // On this path the host is marked before the activity starts. On the callback path
                // it is marked after onSuccess returns.
                if (context is CampaignWebviewActivity) {
                    (context as CampaignWebviewActivity).setIsTriggerLoginListener()
                }
                // startActivity login
                context.startActivity(intentLogin)
            } catch (e: Exception) {
                VelvaTroLogger.w("An exception occurred when invoking the login activity reference." + e.message)
            }
        }

        if (loginListenerCallback != null) {
            loginListenerCallback.onSuccess(context)
            if (context is CampaignWebviewActivity) {
                (context as CampaignWebviewActivity).setIsTriggerLoginListener()
            }
        }
    }
}
