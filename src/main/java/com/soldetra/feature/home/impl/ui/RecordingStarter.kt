package com.soldetra.feature.home.impl.ui

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.soldetra.core.analytics.ext.trackDinoRecordStart
import com.soldetra.core.designsystem.requestPermission
import com.soldetra.feature.home.impl.R
import kotlinx.coroutines.launch

class RecordingStarter(private val fragment: HomeFragment) {

    fun startRecording() {
        fragment.analyticsTracker.trackDinoRecordStart()
        // Set up front and reset below when the permission path is taken instead.
        fragment.voiceActive = true

        // Granted only when no permission was denied and every requested one is held
        val permissions = com.blankj.utilcode.util.h_2.a(android.Manifest.permission.RECORD_AUDIO)
        if (permissions.second.isEmpty() &&
            permissions.first.all {
                ContextCompat.checkSelfPermission(com.blankj.utilcode.util.i.c(), it) ==
                    PackageManager.PERMISSION_GRANTED
            }
        ) {
            // Runs in the view lifecycle scope, so it stops with the fragment's view.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                runStartRecording(fragment)
            }
            return
        }

        // Without permission, the active flag and the mic button's pressed and cancel states are
        // cleared so the UI does not stay in recording mode while the request is shown.
        fragment.voiceActive = false
        fragment.micButtonController?.isPressed = false
        fragment.micButtonController?.isCancelling = false
        requestPermission(
            fragment.requireActivity(),
            android.Manifest.permission.RECORD_AUDIO,
            fragment.getString(R.string.home_record_permission_denied),
            checkPermissionAndRecordCallback
        )
    }
}
