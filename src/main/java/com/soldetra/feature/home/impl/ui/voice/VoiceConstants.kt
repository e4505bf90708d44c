package com.soldetra.feature.home.impl.ui.voice

/**
 * Where a voice turn was started from, as sent with its analytics.
 */
object VoiceConstants {
    const val SOURCE_DINO = "dino"
}
