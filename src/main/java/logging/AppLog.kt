package logging

import android.util.Log

/** The upload engine's log: info lines under the caller's tag. */
object AppLog {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }
}
