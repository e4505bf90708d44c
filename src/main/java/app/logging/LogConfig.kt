package app.logging

/**
 * Whether the app's debug logging is on (MiscUtils.logDebug); off unless switched on.
 */
object LogConfig {
    @JvmField
    var debugEnabled: Boolean = false
}
