package encoding

import com.google.firebase.sessions.SessionEvent
import org.json.JSONObject

/** Turns a session event into the bytes sent for it. */
interface Observer2 {
    fun apply(o: SessionEvent): ByteArray

    companion object {
        /** The event as JSON: its type, its session data and the application info. */
        fun encode(event: SessionEvent): String {
            val session = event.sessionData
            val app = event.applicationInfo
            return JSONObject()
                .put("eventType", event.eventType.name)
                .put(
                    "sessionData", JSONObject()
                        .put("sessionId", session.sessionId)
                        .put("firstSessionId", session.firstSessionId)
                        .put("sessionIndex", session.sessionIndex)
                        .put("eventTimestampUs", session.eventTimestampUs)
                )
                .put(
                    "applicationInfo", JSONObject()
                        .put("appId", app.appId)
                        .put("deviceModel", app.deviceModel)
                        .put("osVersion", app.osVersion)
                )
                .toString()
        }
    }
}
