// Stand-in for the VelvaTro SDK's campaign callbacks (ai.velvatro.sdk is not served): what a
// campaign page reports back to the app.
package ai.velvatro.sdk.campaign

import ai.velvatro.sdk.campaign.properties.ListenerEventProperties
import ai.velvatro.sdk.campaign.properties.ListenerPointProperties
import ai.velvatro.sdk.campaign.properties.ListenerShareProperties
import android.content.Context

class CampaignBuilder {
    fun interface EventListenerCallback {
        fun onSuccess(context: Context, properties: ListenerEventProperties)
    }

    fun interface LoginListenerCallback {
        fun onSuccess(context: Context)
    }

    fun interface PointListenerCallback {
        fun onSuccess(context: Context, properties: ListenerPointProperties)
    }

    fun interface ShareListenerCallback {
        fun onSuccess(context: Context, properties: ListenerShareProperties)
    }
}
