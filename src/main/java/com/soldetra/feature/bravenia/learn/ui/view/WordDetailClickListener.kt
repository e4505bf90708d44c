/*
 * Handles word-detail clicks in three modes that drive the speak-and-animate sequence. Mode 0
 * completes the "type_page" step. Mode 1 speaks the word with a counter shared by the TTS extras
 * and the final Lottie callback. The remaining mode speaks, replays a fixed animation range and
 * hands control back to WordDetailAnimationListener. Both speak modes deactivate the speak button,
 * hide the hand and cancel the pending hint task.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import android.view.View
import app.tts.TtsEngine
import speech.DefaultExtras
import app.animation.AnimationUtils2
import kotlin.jvm.internal.Ref

class WordDetailClickListener(private val view: WordDetailView,
                              private val mode:Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(mode){
            0 -> {
                if (com.facebook.appevents.cloudbridge.d.b()) return
                // Clicks are ignored while the view is animating, so the page step cannot start
                // twice.
                if (view.animating) return
                // The step is started and finished right away, so one click marks "type_page"
                // done.
                view.startType("type_page")
                view.finishType("type_page")
            }
            1 -> {
                if (view.isAllTypesDone()) {
                    // A single counter object is passed to both DefaultExtras and
                    // MultiActionCallback, so both sides see the same count.
                    val playCountSpeakAll = Ref.IntRef()
                    // Double-checked locking creates the shared TtsEngine only once, even if two
                    // threads reach this point together.
                    if (TtsEngine.instance == null) {
                        synchronized(TtsEngine::class.java) {
                            if (TtsEngine.instance == null) {
                                TtsEngine.instance = TtsEngine()
                            }
                        }
                    }
                    TtsEngine.instance!!
                        .speakWithVoice(
                            view.curCard.getWordText(),
                            "en-US-SaraNeural",
                            DefaultExtras(
                                view,
                                playCountSpeakAll
                            )
                        )
                    val lottie = view.lottiePlayer
                    // Plays from frame 186 to the player's last frame, and the callback gets the
                    // shared counter in mode 0.
                    lottie.playRange(186, lottie.count, MultiActionCallback(view,playCountSpeakAll,0))
                }
                // These steps run even when not all types are done, so the button still goes
                // inactive and the hint is cleared.
                AnimationUtils2.setActive(view.binding.speakButton, false)
                view.guideAnimator.hideHand()
                view.pendingTask?.let {
                    view.handler.removeCallbacks(it)
                }
            }
            else -> {
                AnimationUtils2.setActive(view.binding.speakButton, false)
                if (TtsEngine.instance == null) {
                    synchronized(TtsEngine::class.java) {
                        if (TtsEngine.instance == null) {
                            TtsEngine.instance = TtsEngine()
                        }
                    }
                }
                TtsEngine.instance!!.speakWithVoice(
                    view.curCard.getWordText(),
                    "en-US-SaraNeural",
                    VoiceStatusListener(
                        view,
                        3
                    )
                )
                // When frames 86–132 finish, WordDetailAnimationListener mode 0 runs and installs
                // click mode 1.
                view.lottiePlayer.playRange(86, 132, WordDetailAnimationListener(view,0))
                view.guideAnimator.hideHand()
                view.pendingTask?.let {
                    view.handler.removeCallbacks(it)
                }
            }
        }
    }
}
