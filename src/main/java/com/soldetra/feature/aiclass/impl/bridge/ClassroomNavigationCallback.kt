/*
 * ARouter callback that reports the playback route result back to ClassroomBridge. Every outcome
 * except onFound dismisses the bridge's loading dialog. Only a successful arrival also closes the
 * H5 page.
 */
package com.soldetra.feature.aiclass.impl.bridge

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import timber.log.Timber

class ClassroomNavigationCallback(private val bridge: ClassroomBridge) : NavigationCallback {

    override fun onFound(postcard: Postcard?) {
    }

    override fun onLost(postcard: Postcard?) {
        Timber.e("enterClassroom: route not found for path=%s", "/playback/root")
        bridge.dismissLoading()
    }

    override fun onArrival(postcard: Postcard?) {
        // 跳转成功，关闭 loading 并 finish 当前 H5 页面
        bridge.dismissLoading()
        // This relies on attach having set bridge.activity; otherwise the lateinit property
        // throws.
        bridge.activity.finish()
    }

    override fun onInterrupt(postcard: Postcard?) {
        Timber.w("enterClassroom: navigation interrupted")
        bridge.dismissLoading()
    }

}
