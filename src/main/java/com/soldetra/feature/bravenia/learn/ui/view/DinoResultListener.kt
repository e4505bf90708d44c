package com.soldetra.feature.bravenia.learn.ui.view

import dino.DinoUtils
import app.clicks.ScoreListener
import toast.ToastHelper

class DinoResultListener(
    val detailView: WordDetailView
) : ScoreListener {
    /**
     * Every score puts the dino back to its idle animation. While cards are shown, 101 speaks one
     * message and resets the recorder. Any score other than 100 speaks and toasts another message
     * and resets. 100 leaves the recorder untouched.
     */
    override fun trackScoreValue(résultatScore: Int) {
        val view = detailView
        val dinoUtils = view.getDinoUtils()
        dinoUtils.paused = false
        dinoUtils.baseFileName = "ai_common_idle.lottie"

        if (view.canShowCards()) {
            if (résultatScore == 101) {
                DinoUtils.speak(view.getDinoUtils(), view.getContext().getString(2132018031))

                val binding = view.binding
                binding.recordView.reset()
                return
            } else if (résultatScore != 100) {
                val score = view.getContext().getString(2132018025)
                DinoUtils.speak(view.getDinoUtils(), score)
                ToastHelper.show(view.getContext(), score)

                val binding = view.binding
                binding.recordView.reset()
            }
        }
    }
}
