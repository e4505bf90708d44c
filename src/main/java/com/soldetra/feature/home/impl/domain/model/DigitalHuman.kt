/*
 * Immutable settings for a digital human: an enabled flag, a scene code, text, and text-to-speech
 * options.
 */
package com.soldetra.feature.home.impl.domain.model

data class DigitalHuman(
    val enabled: Boolean,
    val sceneCode: String,
    val text: String,
    val ttsEnabled: Boolean,

    val ttsSpeakText: String
)
