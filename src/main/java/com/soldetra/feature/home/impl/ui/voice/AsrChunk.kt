package com.soldetra.feature.home.impl.ui.voice

/**
 * One piece of the speech recognizer's output (RecognitionController.asrFlow): text still being
 * recognized, a finished sentence, or an error.
 */
sealed class AsrChunk {
    data class Intermediate(val text: String?) : AsrChunk()

    data class SentenceFinal(val text: String?) : AsrChunk()

    data class Error(val msg: String?) : AsrChunk()
}
