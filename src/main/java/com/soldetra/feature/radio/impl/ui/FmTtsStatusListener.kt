/*
 * Logs every playback status code it receives at debug level, nothing else.
 */
package com.soldetra.feature.radio.impl.ui

import timber.log.Timber
import app.tts.PlaybackListener

class FmTtsStatusListener : PlaybackListener {
    override fun onStatus(status: Int) {
        Timber.d("FM TTS guide: status=$status")
    }
}
