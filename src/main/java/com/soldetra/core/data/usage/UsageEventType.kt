package com.soldetra.core.data.usage

/** What a usage report tells the server about the session (sent as its name). */
enum class UsageEventType {
    START,
    HEARTBEAT,
    PAUSE,
    RESUME,
    STOP,
}
