/*
 * When a score arrives, this listener unpauses the dino and sets its idle animation. Then, only
 * while the view can show cards, it reacts to the score. A score of 101 speaks one string and
 * resets the score view to record state. Any score other than 100 speaks a second string, shows it
 * as a toast and also resets the view. A score of 100 leaves the score view unchanged.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import app.lottie.SpeechAnimController
import app.clicks.ScoreListener
import app.widget.effects.ToastHelper

class DinoResultListener(
    val detailView: WordDetailView
) : ScoreListener {
    override fun trackScoreValue(résultatScore: Int) {
        val view = detailView
        val dinoUtils = view.dinoUtils
        dinoUtils.paused = false
        dinoUtils.currentAnimationFile = "ai_common_idle.lottie"

        if (view.canShowCards()) {
            if (résultatScore == 101) {
                SpeechAnimController.speakWithoutListener(view.dinoUtils, view.getContext().getString(2132018031))

                val binding = view.binding
                binding.aiScoreView.showRecordState()
                // Returning here keeps the 101 case from also reaching the toast branch.
                return
            } else if (résultatScore != 100) {
                val score = view.getContext().getString(2132018025)
                SpeechAnimController.speakWithoutListener(view.dinoUtils, score)
                ToastHelper.showMessage(view.getContext(), score)

                val binding = view.binding
                binding.aiScoreView.showRecordState()
            }
        }
    }
}
