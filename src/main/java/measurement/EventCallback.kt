package measurement

import android.os.Bundle

/** Takes an error event reported by the measurement client. */
interface EventCallback {
    fun logErrorEvent(origin: String?, name: String?, bundle: Bundle?)
}
