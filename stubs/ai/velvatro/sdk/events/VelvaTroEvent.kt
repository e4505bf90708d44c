// Stand-in for the VelvaTro SDK's event builder (ai.velvatro.sdk is not served): collects the
// event's properties and, on build, hands it to VelvaTro, which keeps it.
package ai.velvatro.sdk.events

import ai.velvatro.sdk.VelvaTro
import ai.velvatro.sdk.request.event.VelvaTroCustomProperties
import ai.velvatro.sdk.request.response.EventResponse
import android.app.Activity

class VelvaTroEvent(private val activity: Activity, val eventName: String) {
    private val properties = linkedMapOf<String, String>()

    interface VelvaTroEventCallback {
        fun onSuccess(response: EventResponse)

        fun onFailure(code: Int, message: String)
    }

    internal fun putProperty(key: String, value: String) {
        properties[key] = value
    }

    fun setCustomProperties(customProperties: VelvaTroCustomProperties): VelvaTroEvent {
        properties.putAll(customProperties.values)
        return this
    }

    /** Hands the event over; the callback hears code 0 once it is kept. */
    fun build(callback: VelvaTroEventCallback?) {
        VelvaTro.keep(VelvaTro.SentEvent(eventName, properties.toMap(), VelvaTro.appUserId))
        callback?.onSuccess(EventResponse(0, "kept"))
    }
}
