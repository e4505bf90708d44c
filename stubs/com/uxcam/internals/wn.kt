// Stand-in for an R8-named UXCam internal (com.uxcam:uxcam is not served): app/async's merged roles
// post a named value to it (a) and read its running time (e).
package com.uxcam.internals

import android.os.SystemClock

class wn {
    private val startedAt = SystemClock.elapsedRealtime()

    /** Named values posted to this instance, latest last. */
    val values: MutableList<Pair<String, Int>> = java.util.concurrent.CopyOnWriteArrayList()

    fun a(name: String, value: Int) {
        values.add(name to value)
    }

    /** Milliseconds since this instance was made. */
    fun e(): Long = SystemClock.elapsedRealtime() - startedAt
}
