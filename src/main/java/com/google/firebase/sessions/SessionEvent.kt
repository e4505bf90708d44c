package com.google.firebase.sessions

/** Session event with its type, session data and application info. */
data class SessionEvent(
  val eventType: EventType,
  val sessionData: E_2,
  val applicationInfo: b,
)
