/*
 * An ARouter interceptor that guards routes whose extra has bit 1 set. When the account token is
 * empty it opens the login page and interrupts the original route. All other routes continue
 * unchanged. Because of its priority it runs before the analytics interceptor, so blocked routes
 * are never logged there.
 */
package com.soldetra.core.navigation.router

import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import app.config.RouterConfig

@Interceptor(name = "auth", priority = 8)
class AuthRouterInterceptor : IInterceptor {

    companion object {
        private const val TAG = "AuthRouterInterceptor"
    }

    override fun init(context: Context) {
        Log.d(TAG, "AuthRouterInterceptor initialized")
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        // 需要登录态的路由: extra 标志位 1
        if ((postcard.extra and 1) != 0) {
            // An empty token counts as logged out. Any non-empty value passes without further
            // checks.
            if (AccountHelper.token.length <= 0) {
                Log.i(TAG, "Blocked unauthenticated route: ${postcard.path}")
                // 跳转登录页
                RouterConfig.config.build("/account/login").navigation()
                // 中断原始路由
                callback.onInterrupt(null)
                // Returning here keeps onContinue from also being called after onInterrupt.
                return
            }
        }
        callback.onContinue(postcard)
    }
}
