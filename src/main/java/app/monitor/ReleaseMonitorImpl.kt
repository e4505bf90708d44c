package app.monitor

/**
 * Release-time monitor of the crash handler; the kind picks the role it plays.
 */
class ReleaseMonitorImpl(@JvmField val kind: Int)
