package analytics

import android.os.Bundle

/**
 * Receives the analytics events the crash reporter hears about (HelperHolder.onAnalyticsMessage):
 * the event's parameters and its name.
 */
interface DefaultEventReceiver {
    fun f(params: Bundle, name: String)
}
