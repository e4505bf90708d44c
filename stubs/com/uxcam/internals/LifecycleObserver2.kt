// Stand-in for UXCam's process lifecycle hooks (com.uxcam:uxcam is not served): an observer of the
// app going to the foreground and background, registered on the process lifecycle.
package com.uxcam.internals

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

interface LifecycleObserver2 : DefaultLifecycleObserver

object LifecycleObserverRegistry {
    private val observers = LinkedHashSet<LifecycleObserver2>()

    /** Adds [observer] to the process lifecycle once (on the main thread). */
    @JvmStatic
    fun register(observer: LifecycleObserver2) {
        synchronized(observers) {
            if (!observers.add(observer)) return
        }
        val add = Runnable { ProcessLifecycleOwner.get().lifecycle.addObserver(observer) }
        if (Looper.myLooper() == Looper.getMainLooper()) add.run() else Handler(Looper.getMainLooper()).post(add)
    }
}
