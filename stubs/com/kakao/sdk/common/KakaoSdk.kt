// Stand-in for the Kakao SDK's com.kakao.sdk.common.KakaoSdk (the SDK isn't served by the registry).
package com.kakao.sdk.common

import android.content.Context

/** Keeps the app key and application context the app initialises the SDK with. */
object KakaoSdk {
    lateinit var appKey: String
        private set
    var applicationContext: Context? = null
        private set

    fun init(context: Context, appKey: String) {
        this.applicationContext = context.applicationContext
        this.appKey = appKey
    }
}
