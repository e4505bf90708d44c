package com.google.firebase.sessions

/**
 * Stores details about the current session.
 *
 * @param sessionId the unique identifier for this session
 * @param firstSessionId the unique identifier for the first session
 * @param sessionIndex the index of this session
 * @param sessionStartTimestampUs time in microseconds of when this session started
 */
data class SessionDetails(
  val sessionId: String,
  val firstSessionId: String,
  val sessionIndex: Int,
  val sessionStartTimestampUs: Long,
)
