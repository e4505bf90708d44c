// Stand-ins for R8-named UXCam internals (com.uxcam:uxcam is not served) that the app's merged role
// classes (app/runtime/TaskRunner, app/async/SwitchComparator) post or compare: each posted step
// runs the work it was made with; timed entries compare by time; thread factories make plain threads;
// a screen action found for a tap is reported to its result callback.
package com.uxcam.internals

import com.uxcam.screenaction.OnScreenActionResult
import com.uxcam.screenaction.models.ScreenAction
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

    /** Thread factory of an SDK executor: a new thread for the task. */
    @JvmStatic
    fun a(runnable: Runnable): Thread = Thread(runnable)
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

        /** Thread factory of an SDK executor: a new thread for the task. */
        @JvmStatic
        fun a(runnable: Runnable): Thread = Thread(runnable)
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

    /** a, b and c report the screen action found for a tap to [result]. */
    @JvmStatic
    fun a(result: OnScreenActionResult, action: ScreenAction?): Any {
        result.onResult(action)
        return Unit
    }

    @JvmStatic
    fun b(result: OnScreenActionResult, action: ScreenAction?): Any {
        result.onResult(action)
        return Unit
    }

    @JvmStatic
    fun c(result: OnScreenActionResult, action: ScreenAction?): Any {
        result.onResult(action)
        return Unit
    }
}

object zl {
    /** Drops the occlusion rects collected for the last screenshot. */
    @JvmStatic
    fun a(holder: ScreenshotStateHolder) = holder.clearRectsToHide()

    /** Thread factory of an SDK executor: a new thread for the task. */
    @JvmStatic
    fun a(runnable: Runnable): Thread = Thread(runnable)

    /**
     * The SDK's posted step for an activity (the flag as the app's ActionRunnable kind 0 gives it).
     * No UXCam session runs here (see com.uxcam.UXCam), so there is no recording to hand the activity to.
     */
    @JvmStatic
    fun a(activity: android.app.Activity, flag: Boolean) {
    }
}
