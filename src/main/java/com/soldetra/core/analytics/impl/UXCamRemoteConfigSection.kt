/*
 * Copies the remote minimum-Android-version parameter into the shared UXCamFeatureFlags cache and
 * stops UXCam when that write switches it off. apply falls back to the default on a blank value
 * and compares enabled, which is recomputed on each read, before and after the write.
 */
package com.soldetra.core.analytics.impl

import com.soldetra.core.analytics.impl.UXCamFeatureFlags.DEFAULT_MIN_ANDROID_VERSION
import com.soldetra.core.analytics.impl.UXCamFeatureFlags.REMOTE_KEY
import com.soldetra.core.common.remoteconfig.RemoteConfigSource
import com.soldetra.core.common.remoteconfig.RemoteConfigTarget
import com.uxcam.UXCam
import timber.log.Timber

/**
 * UXCam 的远端配置 section：把远端 [REMOTE_KEY]（最低 Android 版本，默认 [DEFAULT_MIN_ANDROID_VERSION]）
 * 写入 [UXCamFeatureFlags] 缓存；若因此从启用变为停用，则调用 [UXCam.optOutOverall] 停止采集。
 */
object UXCamRemoteConfigSection : RemoteConfigSource {

    override val name = "uxcam"

    override fun defaults(): Map<String, Any> = mapOf(REMOTE_KEY to DEFAULT_MIN_ANDROID_VERSION)

    override fun apply(config: RemoteConfigTarget) {
        val value = config.getString(REMOTE_KEY).ifBlank { DEFAULT_MIN_ANDROID_VERSION }
        // Must be sampled before the write: with cached "14" on an Android 14 device, a new value
        // "15" gives true then false and triggers the opt-out.
        val wasEnabled = UXCamFeatureFlags.enabled
        UXCamFeatureFlags.minAndroidVersion = value
        val nowEnabled = UXCamFeatureFlags.enabled
        Timber.d("UXCam remote config applied: minAndroidVersion=$value, enabled=$nowEnabled")
        if (wasEnabled && !nowEnabled) {
            runCatching { UXCam.optOutOverall() }
                .onSuccess { Timber.d("UXCam opted out due to remote config change") }
                .onFailure { Timber.w(it, "UXCam optOut on remote config change failed") }
        }
    }
}
