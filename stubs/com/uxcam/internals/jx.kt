// Stand-ins for R8-named UXCam internals (com.uxcam:uxcam is not served): jy answers a running
// time, jx maps a time, ny takes a time (its method is b here, since jx's a(Long) already
// answers a Long); rw maps a time to time since its start, w2 keeps the latest time it is given.
package com.uxcam.internals

interface jy {
    fun a(): Long
}

interface jx {
    fun a(j: Long): Long
}

interface ny {
    fun b(j: Long)
}

class rw(private val startedAt: Long) {
    fun a(j: Long): Long = j - startedAt
}

class w2 {
    @Volatile
    var latest = 0L

    fun a(j: Long) {
        latest = j
    }
}
