/*
 * Reacts to the end of a word-detail animation by showing a one-time tip, reactivating the speak
 * button, scheduling the hand hint and installing the next click handler. It forms a loop with
 * WordDetailClickListener and WordDetailTask. A click in mode 2 plays frames 86–132 and ends here
 * in mode 0. Mode 0 then installs click mode 1, which speaks the word and plays the closing
 * frames. The hand-hint Runnable is shared through view.pendingTask and view.handler.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import app.promo.AnimationEndListener
import prefs.AppPreferences
import app.animation.AnimationUtils2

class WordDetailAnimationListener(private val view: WordDetailView,
                                  private val mode:Int
) : AnimationEndListener {
    override fun onAnimationEnd() {
        // Mode 0 follows the second speak animation and arms click mode 1. Any other mode arms
        // click mode 2.
        when(mode){
            0 -> {
                if (view.isAllTypesDone()) {
                    // The flag defaults to true, so the tip is spoken once after all types are
                    // done. It is then stored as false and never repeats.
                    if (AppPreferences.getBoolean(
                            view.context,
                            "SHOW_SECOND_DINO_TIPS",
                            true
                        )
                    ) {
                        view.dinoUtils.speak(
                            view.context.getString(2132018011),
                            null
                        )
                        AppPreferences.putBoolean(
                            view.context,
                            "SHOW_SECOND_DINO_TIPS",
                            false
                        )
                    }
                }
                AnimationUtils2.setActive(
                    view.binding.speakButton,
                    true
                )
                // The old delayed task is cancelled first so only one hand-hint task is ever
                // pending. view.pendingTask keeps the handle for later cancellation.
                view.pendingTask?.let {
                    view.handler.removeCallbacks(it)
                }
                // Mode 1 of WordDetailTask calls guideAnimator.showHand, so the hand appears 3000
                // ms after the animation ends unless a click cancels it first.
                val task = WordDetailTask(view,1)
                view.handler.postDelayed(task, 3000)
                view.pendingTask = task

                val listener = WordDetailClickListener(view,1)
                view.binding.speakButton.setOnClickListener(listener)
            }

            else -> {
                // Same flow as mode 0, but it uses the first-tip flag and text, and the next click
                // runs mode 2, which replays the speak animation.
                if (view.isAllTypesDone()) {
                    if (AppPreferences.getBoolean(
                            view.context,
                            "SHOW_FIRST_DINO_TIPS",
                            true
                        )
                    ) {
                        view.dinoUtils.speak(
                            view.context.getString(2132018054),
                            null
                        )
                        AppPreferences.putBoolean(
                            view.context,
                            "SHOW_FIRST_DINO_TIPS",
                            false
                        )
                    }
                }
                AnimationUtils2.setActive(
                    view.binding.speakButton,
                    true
                )
                // Cancels any earlier hint before posting a new one, so at most one hand-hint task
                // stays pending.
                view.pendingTask?.let {
                    view.handler.removeCallbacks(it)
                }
                val task = WordDetailTask(view,1)
                view.handler.postDelayed(task, 3000)
                view.pendingTask = task
                val listener = WordDetailClickListener(view,2)
                view.binding.speakButton.setOnClickListener(listener)
            }
        }

    }
}
