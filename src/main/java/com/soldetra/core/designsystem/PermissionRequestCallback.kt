/*
 * Handles the outcome of a PermissionUtils request: a grant runs onGranted. A denial logs both
 * denied lists and builds a prompt with the given content and two choices, cancel or open this
 * app's system settings page. Nothing is built once the activity is finishing or destroyed.
 */
package com.soldetra.core.designsystem

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.PermissionUtils
import timber.log.Timber

class PermissionRequestCallback(
    private val onGranted: () -> Unit,
    private val activity: FragmentActivity,
    private val content: String,
    private val onDenied: (() -> Unit)?,
) : PermissionUtils.FullCallback {

    override fun onGranted(granted: MutableList<String>) {
        onGranted.invoke()
    }

    override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
        Timber.w("[Permission] 权限被拒绝: denied=$denied, deniedForever=$deniedForever")

        // 前往授权：打开应用的系统设置页
        val onGoSettings: () -> Unit = {
            activity.startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.packageName, null),
                ),
            )
        }
        // onDenied is nullable, so cancel does nothing extra when the caller passed none, as
        // PermissionHelper does.
        val onCancel: () -> Unit = { onDenied?.invoke() }

        // A dialog needs a live activity window, so the prompt is skipped while the activity is
        // finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        DialogBuilder(activity).apply {
            this.content = this@PermissionRequestCallback.content
            negativeText = activity.getString(R.string.cancel); cancelListener = { _: Dialog -> onCancel() }
            confirmText = activity.getString(R.string.permission_go_authorize); confirmListener = { _: Dialog -> onGoSettings() }
        }.build()
    }
}
