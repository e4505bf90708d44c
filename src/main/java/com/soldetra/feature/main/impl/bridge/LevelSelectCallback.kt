/*
 * Reports the outcome of the router navigation that NavigationBridge.levelSelect starts. It logs a
 * missing route or an interruption, and finishes the bridge's host activity on arrival.
 */
package com.soldetra.feature.main.impl.bridge

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import timber.log.Timber

// ======================== NavigationBridge ========================

class LevelSelectCallback(
    val bridge: NavigationBridge,
) : NavigationCallback {
    override fun onFound(postcard: Postcard?) {}

    override fun onLost(postcard: Postcard?) {
        Timber.e("levelSelect: route not found for path=%s", "/main/main")
    }

    /**
     * Finishing the activity takes the H5 container off the back stack, so pressing back from the
     * main screen does not return to it.
     */
    override fun onArrival(postcard: Postcard?) = bridge.activity.finish()

    override fun onInterrupt(postcard: Postcard?) =
        Timber.w("levelSelect: navigation interrupted")
}
