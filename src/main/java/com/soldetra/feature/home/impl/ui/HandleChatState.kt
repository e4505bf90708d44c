/*
 * Maps each ChatState to the home screen UI: recording shows the overlay, the waveform and a
 * one-minute progress ring, sending swaps the mic for a spinning loading icon, and result and
 * error reset the mic and put text in the bubble. Animators are kept in fragment fields, so each
 * new state cancels the previous one before starting another. Result and error text is spoken only
 * when the state differs from viewModel.lastState and the fragment is visible, which keeps a
 * repeated emission from speaking twice.
 */
package com.soldetra.feature.home.impl.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.soldetra.core.analytics.ext.trackDinoAsrError
import com.soldetra.core.analytics.ext.trackDinoRecordShort
import com.soldetra.feature.home.impl.R
import com.soldetra.feature.home.impl.domain.model.ChatState
import com.soldetra.feature.main.impl.ui.MainActivity

internal fun HomeFragment.handleChatState(state: ChatState) {
    when (state) {
        is ChatState.Idle -> resetMicState()
        is ChatState.Recording -> {
            // Stop any leftover sending spinner before switching the mic into recording mode.
            stopRotationAnimation()
            micButtonController?.isRecording = true

            fadeOutBubbleViews(true)

            binding.viewRecordOverlay.visibility = View.VISIBLE
            binding.tvRecordHint.setText(R.string.feature_home_record_hint)
            binding.tvRecordHint.visibility = View.VISIBLE
            binding.waveformView.visibility = View.VISIBLE
            binding.waveformView.playAnimation()

            binding.btnMic.setImageResource(R.drawable.ic_mic_recording)

            binding.recordingRingView.progress = 0f
            binding.recordingRingView.visibility = View.VISIBLE
            // Cancel the previous ring animator so two never drive the same view; the ring fills
            // linearly from 0 to 1 over 60000 ms, which is one minute.
            recordingRingAnimator?.cancel()
            recordingRingAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 60000L
                interpolator = LinearInterpolator()
                addUpdateListener(
                    RingProgressUpdateListener(
                        binding.recordingRingView
                    )
                )
                start()
            }

            playLottie("ai_common_listen.lottie", loop = true, null)

            (activity as? MainActivity)?.hideBottomBars()
            setCardCollapsed(true)
        }
        is ChatState.Sending -> {
            micButtonController?.isRecording = false
            hideRecordingUi()

            fadeOutBubbleViews(true)

            binding.btnMic.setImageResource(R.drawable.ic_loading_arrow)
            // Replace any running spinner; the arrow turns 360 degrees every 1000 ms and repeats
            // until it is cancelled.
            rotationAnimator?.cancel()
            rotationAnimator = ObjectAnimator.ofFloat(
                binding.btnMic,
                View.ROTATION,
                0f,
                360f
            ).apply {
                duration = 1000L
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }

            playIdleAnimation()
        }
        is ChatState.Result -> {
            resetMicState()

            binding.tvBubbleText.typeface = regularFont

            val displayText = state.message.text
            binding.tvBubbleText.text = displayText
            binding.tvBubbleText.contentDescription = displayText

            // Speak each new state once while visible; otherwise fall back to the idle animation
            if (state != viewModel.lastState && !isHidden) {
                viewModel.lastState = state
                voiceInteractor?.speak(state.message.text)
            } else {
                playIdleAnimation()
            }
        }
        is ChatState.Error -> {
            resetMicState()

            val errorMsg = getErrorMessage(state.type)
            // A too-short recording is shown in the regular font, skips restoring the bubble and
            // is tracked separately from recognition failures; other error types send no analytics
            // event.
            val isRecordTooShort = state.type == ChatState.ErrorType.RECORD_TOO_SHORT

            if (isRecordTooShort) {
                analyticsTracker.trackDinoRecordShort()
            } else if (state.type == ChatState.ErrorType.RECOGNITION_FAILED) {
                analyticsTracker.trackDinoAsrError()
            }

            binding.tvBubbleText.typeface = if (isRecordTooShort) regularFont else boldFont
            binding.tvBubbleText.text = errorMsg
            binding.tvBubbleText.contentDescription = errorMsg

            // Same once-per-state rule as results: lastState is updated only when speaking, so an
            // error that arrived while the fragment was hidden is still spoken when it next
            // arrives while visible.
            if (state != viewModel.lastState && !isHidden) {
                viewModel.lastState = state
                voiceInteractor?.speak(errorMsg)
            } else {
                playIdleAnimation()
            }

            if (!isRecordTooShort) {
                restoreBubble()
            }
        }
    }
}
