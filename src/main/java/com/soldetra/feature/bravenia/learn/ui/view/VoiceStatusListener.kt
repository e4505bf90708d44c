package com.soldetra.feature.bravenia.learn.ui.view

import android.view.ViewGroup
import com.soldetra.feature.bravenia.business.record.bean.AiChatScoreBean
import app.lottie.MultiTask
import app.tts.PlaybackListener

/**
 * Reacts to playback status in a way chosen by kind. Kinds 0 and 1 act only on status 6. They add
 * one to the retry count or the no-voice count on the current score bean, then call proceed. Kinds
 * 2 and 3 pass the status to the detail view's current card. Any other kind passes it to the
 * container, treated as a WordDetailCardView.
 */
class VoiceStatusListener(
    val container: ViewGroup,
    val kind: Int
) : PlaybackListener {
    override fun onStatus(status: Int) {
        when (kind) {
            0 -> {
                if (status == 6) {
                    val detailView = container as WordDetailView
                    val aiChatScoreBean: AiChatScoreBean? = detailView.scoreBean
                    // With no score bean, nothing is counted, but proceed still runs, so the flow
                    // moves on either way.
                    if (aiChatScoreBean != null) {
                        aiChatScoreBean.retryNum++
                    }
                    WordDetailView.proceed(detailView)
                }
            }
            1 -> {
                if (status == 6) {
                    val detailView = container as WordDetailView
                    val aiChatScoreBean: AiChatScoreBean? = detailView.scoreBean
                    if (aiChatScoreBean != null) {
                        aiChatScoreBean.noVoiceNum++
                    }
                    WordDetailView.proceed(detailView)
                }
            }
            2 -> {
                val detailView = container as WordDetailView
                // The card is updated for every status, before the sound check below.
                detailView.curCard.setVoiceStatus(status)
                // Status 0 or 7 also plays a sound and frames 0 to 35 of the lottie, with
                // WordDetailAnimationListener mode 1 on completion.
                if (status == 0 || status == 7) {
                    MultiTask.getInstance().loadSound(2131951624)
                    val tracker = detailView.lottiePlayer
                    tracker.playRange(0, 35, WordDetailAnimationListener(detailView, 1))
                }
            }
            // Same update as kind 2, without the sound or animation.
            3 -> {
                (container as WordDetailView).curCard.setVoiceStatus(status)
            }
            else -> {
                (container as WordDetailCardView).setVoiceStatus(status)
            }
        }
    }
}
