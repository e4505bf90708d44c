package analytics

/**
 * The analytics service a session manager works for: whether collection is on, and the tracker of
 * the current session.
 */
interface AnalyticsHost {
    fun isEnabled(): Boolean
    fun sessionTracker(): SessionTracker

    interface SessionTracker {
        fun resetSession()
    }
}
