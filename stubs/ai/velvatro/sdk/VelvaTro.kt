// Stand-in for the VelvaTro SDK's entry point (ai.velvatro.sdk is not served), the members the app
// and the vendored campaign listeners call. There is no VelvaTro service here: events are kept in
// [VelvaTro.events] with the user id they were sent for, and each callback hears that the event
// was kept.
package ai.velvatro.sdk

import ai.velvatro.sdk.campaign.CampaignBuilder
import ai.velvatro.sdk.events.VelvaTroEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

class VelvaTro private constructor(
    val projectId: String,
    val appKey: String,
    val appSecret: String,
) {
    /** Drops the app user id, so later events carry none. */
    fun userLogout() {
        synchronized(VelvaTro) { appUserId = null }
    }

    /** The default events built in, by their event name. */
    object DefaultEvent {
        fun register(
            activity: Activity,
            userId: String,
            userName: String,
            email: String,
            tags: Array<String>,
            referrer: String,
        ): VelvaTroEvent = VelvaTroEvent(activity, "app_register").apply {
            putProperty("user_id", userId)
            putProperty("user_name", userName)
            putProperty("email", email)
            putProperty("tags", tags.joinToString(","))
            putProperty("referrer", referrer)
        }
    }

    /** One event as it was handed to the SDK. */
    data class SentEvent(val name: String, val properties: Map<String, String>, val appUserId: String?)

    companion object {
        @Volatile
        var instance: VelvaTro? = null
            private set

        @Volatile
        var appUserId: String? = null
            private set

        @Volatile
        var loggerEnabled: Boolean = false
            private set

        @Volatile
        var globalEventCallback: VelvaTroEvent.VelvaTroEventCallback? = null
            private set

        /** The last activity intent forwarded for campaign links. */
        @Volatile
        var activityIntent: Intent? = null
            private set

        private val sent = mutableListOf<SentEvent>()

        val events: List<SentEvent>
            get() = synchronized(this) { sent.toList() }

        // Set by the campaign pages and the app.
        @JvmStatic
        var toggleClickAppEventListenerCallback: Boolean = false
        @JvmStatic
        var eventListenerCallback: CampaignBuilder.EventListenerCallback? = null
        @JvmStatic
        var loginListenerCallback: CampaignBuilder.LoginListenerCallback? = null
        @JvmStatic
        var pointListenerCallback: CampaignBuilder.PointListenerCallback? = null
        @JvmStatic
        var shareListenerCallback: CampaignBuilder.ShareListenerCallback? = null
        @JvmStatic
        var loginActivity: KClass<out Activity>? = null

        @JvmStatic
        fun withEventCallback(callback: VelvaTroEvent.VelvaTroEventCallback) {
            globalEventCallback = callback
        }

        @JvmStatic
        fun enableLogger() {
            loggerEnabled = true
        }

        @JvmStatic
        fun autoInstance(
            context: Context,
            projectId: String,
            appKey: String,
            appSecret: String,
            userId: String?,
            callback: VelvaTroEvent.VelvaTroEventCallback,
        ): VelvaTro {
            val created = VelvaTro(projectId, appKey, appSecret)
            synchronized(this) {
                instance = created
                globalEventCallback = callback
                if (!userId.isNullOrBlank()) appUserId = userId
            }
            return created
        }

        @JvmStatic
        fun setAppUserId(userId: String) {
            synchronized(this) { appUserId = userId }
        }

        @JvmStatic
        fun setActivityIntent(activity: Activity) {
            activityIntent = activity.intent
        }

        @JvmStatic
        fun customEvent(activity: Activity, eventName: String): VelvaTroEvent = VelvaTroEvent(activity, eventName)

        internal fun keep(event: SentEvent) {
            synchronized(this) { sent.add(event) }
        }
    }
}
