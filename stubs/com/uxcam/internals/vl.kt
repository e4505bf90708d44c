// Stand-ins for R8-named UXCam internals (com.uxcam:uxcam is not served): xx is a piece of SDK work
// done for a URL (its a), and vl.a hands a URL to such work; app/async's DelayedTask (kind 0) runs
// it later on a handler.
package com.uxcam.internals

interface xx {
    fun a(url: String?, flag: Boolean)
}

object vl {
    @JvmStatic
    fun a(task: xx, url: String?, flag: Boolean) {
        task.a(url, flag)
    }
}
