/*
 * Starts voice recording once ASR is ready; if initialization fails it clears voiceActive and
 * shows a denial toast.
 */
package com.soldetra.feature.home.impl.ui

import android.widget.Toast
import com.soldetra.feature.home.impl.R

internal suspend fun HomeFragment.doStartRecording() {
    val asrReady = if (viewModel.asrReady) {
      true
    } else {
      viewModel.ensureAsrInitialized()
    }
    if (!asrReady) {
      voiceActive = false
      context?.let {
        Toast.makeText(it, it.getString(R.string.permission_denied_voice), Toast.LENGTH_SHORT).show()
      }
      return
    }
    // Checked again after initialization so recording doesn't start if voice input ended
    // meanwhile.
    if (!voiceActive) return

    pendingVoiceInput = null
    voiceInteractor?.stop(activity)
    viewModel.voiceManager.startRecording()
    // 启动期间语音已结束时取消录音
    if (!voiceActive) viewModel.cancelVoiceInput()
  }
