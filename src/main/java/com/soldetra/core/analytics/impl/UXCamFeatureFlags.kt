package com.soldetra.core.analytics.impl

import android.os.Build

/**
 * UXCam 远程开关的内存缓存：保存远端下发的最低 Android 版本（默认 [DEFAULT_MIN_ANDROID_VERSION]），
 * [enabled] 据此现算：当前 Android 大版本号 >= 已缓存的最低版本号才启用。
 */
object UXCamFeatureFlags {

    /** 远端 Parameter：Android 端启用 UXCam 的最低 Android 版本。 */
    const val REMOTE_KEY = "uxcam_enable_android"

    /** 取不到远端最低版本值时的兜底。 */
    const val DEFAULT_MIN_ANDROID_VERSION = "14"

    /** 远端下发的最低 Android 版本（大版本号，如 "14"）。 */
    @Volatile
    var minAndroidVersion: String = DEFAULT_MIN_ANDROID_VERSION

    /** 当前设备是否启用 UXCam：Android 大版本号 >= 已缓存的最低版本号；任一方无法解析时不启用。 */
    val enabled: Boolean
        get() {
            // A non-numeric value such as "off" disables UXCam rather than falling back to the
            // default.
            val minVersion = minAndroidVersion.trim().toIntOrNull() ?: return false
            // Only the major version counts: RELEASE "13.0.1" gives 13, which is below a minimum
            // of "14".
            val deviceVersion = Build.VERSION.RELEASE.split(".").firstOrNull()
                ?.toIntOrNull() ?: return false
            return deviceVersion >= minVersion
        }
}
