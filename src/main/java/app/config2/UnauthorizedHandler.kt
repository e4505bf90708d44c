/*
 * Holds the state AuthInterceptor shares: a once-only 401 flag, a main-looper Handler and
 * analytics.
 */
package app.config2

import android.os.Handler
import android.os.Looper
import com.soldetra.core.analytics.AnalyticsTracker
import java.util.concurrent.atomic.AtomicBoolean

class UnauthorizedHandler(val analytics: AnalyticsTracker) {
    val unauthorizedNotified = AtomicBoolean(false)
    val mainHandler = Handler(Looper.getMainLooper())
}
