// Stand-in for the VelvaTro SDK's logger (ai.velvatro.sdk is not served).
package ai.velvatro.sdk.utils

import android.util.Log

object VelvaTroLogger {
    private const val TAG = "VelvaTro"

    @JvmStatic
    fun w(message: String) {
        Log.w(TAG, message)
    }
}
