// Stand-in for an obfuscated step class inside Alibaba HTTPDNS (alicloud-android-httpdns is not
// served): a posted resolve step; c() runs it.
package com.alibaba.sdk.android.httpdns.g

class a_2(val step: Runnable) {
    companion object {
        @JvmStatic
        fun c(target: a_2) = target.step.run()
    }
}
