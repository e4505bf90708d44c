/*
 * Speaks a sequence of texts one after another through the shared TtsEngine, each paired with a
 * TrumpetView that shows its play state. start copies the map's entries in insertion order and
 * plays the first, PlaybackStatusListener advances index and calls playCurrent when an entry
 * finishes, and stop clears the queue and asks the engine to stop.
 */
package speech.playback

import android.app.Activity
import app.tts.TtsEngine
import com.soldetra.feature.bravenia.learn.view.TrumpetView

object PlaybackQueue {

    var entries: List<Map.Entry<String, TrumpetView>> = emptyList()
    var index = 0

    fun playCurrent() {
        // An index past the end means the queue is finished and nothing is spoken.
        if (index >= entries.size) return
        val entryPair = entries[index]
        val text = entryPair.key
        val trumpetView = entryPair.value

        // Creates the engine lazily with double-checked locking on the TtsEngine class.
        if (TtsEngine.instance == null) {
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        TtsEngine.instance!!.speakWithVoice(
            text,
            "en-US-SaraNeural",
            PlaybackStatusListener(trumpetView, 0)
        )
    }

    fun start(textViewMap: LinkedHashMap<String, TrumpetView>) {
        if (textViewMap.isEmpty()) return
        entries = textViewMap.entries.toList()
        index = 0
        playCurrent()
    }

    fun stop(activity: Activity?) {
        if (entries.isEmpty()) return

        // stop highlighting the current trumpet
        if (index < entries.size) {
            entries[index].value.setPlay(false)
        }

        index = 0
        entries = emptyList()

        if (TtsEngine.instance == null) {
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        TtsEngine.instance!!.stopPlayIfOwner(activity)
    }
}
