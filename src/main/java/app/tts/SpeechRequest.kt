package app.tts

/**
 * One synthesis request: the text, the voice to speak it with (null keeps the engine's voice) and
 * the playback speed handed to the AudioTrack.
 */
class SpeechRequest(val text: String) {
    var voiceType: String? = null
    var speed: Float = 1.0f
}
