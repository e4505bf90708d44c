package app.tts

/**
 * Playback status of one TTS request, posted on the main thread by SpeechPlayer: 2 while audio is
 * written, 6 when the stream has ended, 0 when the player is done (always last).
 */
interface PlaybackListener {
    fun onStatus(status: Int)
}
