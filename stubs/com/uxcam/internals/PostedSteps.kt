// Stand-ins for R8-named UXCam internals (com.uxcam:uxcam is not served) that the app's merged role
// classes (app/runtime/TaskRunner, app/async/SwitchComparator) post or compare: each posted step
// runs the work it was made with; timed entries compare by time.
package com.uxcam.internals

import com.uxcam.screenaction.OnScreenActionResult
import com.uxcam.screenshot.state.ScreenshotStateHolder

class ax(val step: Runnable) {
    companion object {
        @JvmStatic
        fun a(target: ax) = target.step.run()
    }
}

class oh(val step: Runnable)

object oj {
    @JvmStatic
    fun b(target: oh) = target.step.run()
}

class tl(val step: Runnable)

object on {
    @JvmStatic
    fun b(target: tl) = target.step.run()
}

class qq(val step: Runnable) {
    companion object {
        @JvmStatic
        fun a(target: qq) = target.step.run()
    }
}

class rs(val step: Runnable) {
    companion object {
        @JvmStatic
        fun a(target: rs) = target.step.run()
    }
}

/** A timed entry; [oa.a] orders entries by time, oldest first. */
class wp(val time: Long)

class oa(val step: Runnable) {
    fun a() = step.run()

    companion object {
        @JvmStatic
        fun a(first: wp, second: wp): Int = first.time.compareTo(second.time)
    }
}

object z0_2 {
    /** Reports to [result] that no screen action was found. */
    @JvmStatic
    fun a(result: OnScreenActionResult) = result.onResult(null)
}

object zl {
    /** Drops the occlusion rects collected for the last screenshot. */
    @JvmStatic
    fun a(holder: ScreenshotStateHolder) = holder.clearRectsToHide()
}
