/*
 * Handles a choice from the avatar source dialog: item 0 opens the camera, first asking for the
 * camera permission if it has not been granted, and item 1 opens the system photo picker limited
 * to images. Each click is then reported to the analytics tracker.
 */
package com.soldetra.feature.me.impl.ui.edit

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

internal class ProfileEditAvatarSourceListener(
    private val activity: ProfileEditActivity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            // These indexes follow the order of the items array built in ProfileEditClickListener,
            // with take photo first and select photo second.
            0 -> {
                val granted = ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
                if (granted) {
                    activity.launchCamera()
                } else {
                    // The camera is not opened here. It waits for the answer to the permission
                    // request.
                    activity.permissionLauncher.launch(Manifest.permission.CAMERA)
                }
            }
            1 -> activity.pickMediaLauncher
                .launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }
}
