// Stand-in for R8-named UXCam internals (com.uxcam:uxcam is not served): ob hears a text with a
// code, na hands what it hears to the ol it names, and ol keeps it.
package com.uxcam.internals

import java.util.concurrent.CopyOnWriteArrayList

interface ob {
    fun a(text: String, code: Int)
}

class ol {
    /** Texts with their codes, latest last. */
    val received: MutableList<Pair<String, Int>> = CopyOnWriteArrayList()
}

class na {
    fun b(target: ol, text: String, code: Int) {
        target.received.add(text to code)
    }
}
