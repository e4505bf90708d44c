// Stand-ins for firebase-sessions' event model (firebase-sessions is not on the class path): the
// types the project's own SessionEvent holds.
package com.google.firebase.sessions

enum class EventType { EVENT_TYPE_UNKNOWN, SESSION_START }

/** The session the event belongs to (renamed SessionInfo). */
data class E_2(
    val sessionId: String,
    val firstSessionId: String,
    val sessionIndex: Int,
    val eventTimestampUs: Long,
)

/** The app and device that produced the event (renamed ApplicationInfo). */
data class b(
    val appId: String,
    val deviceModel: String,
    val osVersion: String,
)
