package measurement

import android.os.Bundle

/** Logs a measurement event with its origin, parameters and timestamp. */
interface MeasurementLogger {
    fun logEvent(origin: String, name: String, params: Bundle?, allowInterceptor: Boolean, allowCallbacks: Boolean, timestampMillis: Long)
}
