/*
 * Rebuilds the device and locale fields of the shared CommonParams from the current device and app
 * state, and leaves every other field (such as token) as it was through copy. Blank values become
 * null or move on to a fallback: an empty app-locale country falls back to the default locale's
 * country, an empty Build.MODEL to Build.DEVICE, and a missing release string to the SDK number as
 * text, for example "34". osBranch reflects the FLAG_DEBUGGABLE flag of the installed app, not the
 * build config.
 */
package com.soldetra.core.common

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build

import com.soldetra.core.common.locale.LocalizationManager

import java.time.ZoneId
import java.util.Locale

internal class CommonParamsRefresher(
    private val context: Context,
) : (CommonParams) -> CommonParams {
    override fun invoke(params: CommonParams): CommonParams {
        val refreshedParams = params.copy(
            region = LocalizationManager.getApplicationLocale().country
                .takeIf { it.isNotBlank() }
                ?: Locale.getDefault().country.takeIf { it.isNotBlank() },
            deviceId = AppHelper.androidDeviceId.takeIf { it.isNotBlank() },
            deviceType = "ANDROID",
            deviceModel = Build.MODEL?.takeIf { it.isNotBlank() }
                ?: Build.DEVICE?.takeIf { it.isNotBlank() },
            appVersion = AppHelper.getAppVersionName(context).takeIf { it.isNotBlank() },
            downloadChannel = AppHelper.versionName.takeIf { it.isNotBlank() },
            osBranch = if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                "debug"
            } else {
                "release"
            },
            osVersion = Build.VERSION.RELEASE?.takeIf { it.isNotBlank() }
                ?: Build.VERSION.SDK_INT.toString(),
            timezone = ZoneId.systemDefault().id.takeIf { it.isNotBlank() },
        )
        return refreshedParams
    }
}
