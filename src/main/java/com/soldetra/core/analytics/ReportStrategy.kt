package com.soldetra.core.analytics

/**
 * How often an [AppEvent] is reported, counted by its dedupe key.
 */
enum class ReportStrategy {
    /** Every call is reported. */
    ALWAYS,

    /** At most once per UTC day. */
    ONCE_PER_DAY,

    /** Once per install, until the analytics preferences are cleared. */
    ONCE_PER_DEVICE,
}
