/*
 * Gives Java and Kotlin callers one static entry point that hands lifecycle observers to
 * LifecycleObserverRegistry.
 */
package com.uxcam.start

import com.uxcam.internals.LifecycleObserver2
import com.uxcam.internals.LifecycleObserverRegistry
import kotlin.jvm.JvmStatic

public class ProcessLifecycleInitializer {

  companion object {
    private const val TAG = "ProcessLifecycleInit"

    @JvmStatic
    fun registerObserver(observer: LifecycleObserver2) {
            LifecycleObserverRegistry.register(observer)
    }
  }
}
