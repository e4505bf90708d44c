/*
 * Requests one runtime permission through PermissionUtils and runs onGranted once it is granted.
 * On denial, PermissionRequestCallback uses content as the prompt text. No denial callback is
 * passed, so cancelling that prompt has no further effect.
 */
package com.soldetra.core.designsystem

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.PermissionUtils

object PermissionHelper {
    @JvmStatic
    fun requestPermission(
        activity: FragmentActivity,
        permission: String,
        content: String,
        onGranted: () -> Unit = {},
    ) {
        PermissionUtils.permission(permission)
            .callback(PermissionRequestCallback(onGranted, activity, content, null))
            .request()
    }
}
