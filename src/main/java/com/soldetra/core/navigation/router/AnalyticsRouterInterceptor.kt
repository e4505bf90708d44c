/*
 * An ARouter interceptor that logs the path of each navigation unless bit 4 of the postcard's
 * extra is set. It never blocks routing.
 */
package com.soldetra.core.navigation.router

import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor

/**
 * ARouter runs interceptors by ascending priority, so this one at 10 runs after the auth
 * interceptor at 8.
 */
@Interceptor(name = "analytics", priority = 10)
class AnalyticsRouterInterceptor : IInterceptor {

    companion object {
        private const val TAG = "AnalyticsInterceptor"
    }

    override fun init(context: Context) {
        Log.d(TAG, "AnalyticsRouterInterceptor initialized")
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        // extra 标志位 4 置位时不记录页面跳转
        if ((postcard.extra and 4) == 0) {
            Log.d(TAG, "Page navigation: ${postcard.path}")
        }
        // Called on every path, so logging never holds up or stops navigation.
        callback.onContinue(postcard)
    }
}
