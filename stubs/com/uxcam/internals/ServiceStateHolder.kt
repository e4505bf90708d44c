// Stand-in for UXCam's upload service state (com.uxcam:uxcam is not served): the vendored
// UploadService passes each start command here and cancels what is left when it is destroyed.
package com.uxcam.internals

import android.os.Message
import java.util.concurrent.CopyOnWriteArrayList

class ServiceStateHolder {
    /** Actions ("arg_which_service") performed, in order; cleared by [cancelAll]. */
    val performed: MutableList<String> = CopyOnWriteArrayList()

    @Volatile
    var cancelled = false
        private set

    suspend fun perform(message: Message) {
        if (cancelled) return
        val action = message.data?.getString("arg_which_service") ?: return
        performed.add(action)
    }

    fun cancelAll() {
        cancelled = true
        performed.clear()
    }
}
