package com.soldetra.feature.home.impl.ui

/**
 * Told by TtsPlayer when the tutor starts and stops speaking: the dino talks while a line plays and
 * goes back to idle afterwards.
 */
class VoiceStatusCallback(private val fragment: HomeFragment) {
    fun onSpeakStart() {
        if (fragment.view == null) return
        fragment.playLottie("ai_common_talk.lottie", loop = true, null)
    }

    fun onSpeakEnd() {
        if (fragment.view == null) return
        fragment.playIdleAnimation()
    }
}
