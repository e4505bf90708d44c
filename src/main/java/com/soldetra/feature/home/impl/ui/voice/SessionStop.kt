package com.soldetra.feature.home.impl.ui.voice

/**
 * How a recognition session ended after a stop was asked for
 * (RecognitionController.waitForSessionStop).
 */
sealed class SessionStop {
    data object SessionStopped : SessionStop()

    data class Canceled(val reason: String?, val errorCode: String?, val errorDetails: String?) : SessionStop()

    data object Timeout : SessionStop()
}
