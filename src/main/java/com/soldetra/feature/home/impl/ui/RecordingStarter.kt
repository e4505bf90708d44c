package com.soldetra.feature.home.impl.ui

import androidx.lifecycle.lifecycleScope
import com.soldetra.core.analytics.ext.trackDinoRecordStart
import com.blankj.utilcode.util.PermissionUtils
import com.soldetra.core.designsystem.PermissionHelper.requestPermission
import com.soldetra.feature.home.impl.R
import kotlinx.coroutines.launch

class RecordingStarter(private val fragment: HomeFragment) {

    /** Set while the finger is past the cancel line. */
    private var cancelled = false

    fun startRecording() {
        cancelled = false
        fragment.analyticsTracker.trackDinoRecordStart()
        // Set up front and reset below when the permission path is taken instead.
        fragment.voiceActive = true

        // Granted only when the permission is declared and held
        if (PermissionUtils.isGranted(android.Manifest.permission.RECORD_AUDIO)) {
            // Runs in the view lifecycle scope, so it stops with the fragment's view.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.doStartRecording()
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
            HomeFragmentCheckPermissionAndRecord1
        )
    }

    /** The finger slid up past the cancel line: releasing now drops the recording. */
    fun onRecordCancelled() {
        cancelled = true
        if (fragment.view != null) fragment.binding.tvRecordHint.setText(R.string.feature_home_record_cancel_hint)
    }

    /** The finger came back below the cancel line: releasing sends the recording again. */
    fun onRecordRecovered() {
        cancelled = false
        if (fragment.view != null) fragment.binding.tvRecordHint.setText(R.string.feature_home_record_hint)
    }

    /** The finger was lifted: a cancelled turn is dropped, otherwise it is sent. */
    fun stopRecording() {
        val wasCancelled = cancelled
        cancelled = false
        fragment.voiceActive = false
        if (wasCancelled) fragment.viewModel.cancelVoiceInput() else fragment.viewModel.stopVoiceInput()
    }
}
