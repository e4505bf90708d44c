/*
 * Maps engine status codes onto a TrumpetView: statuses 1 and 2 mark it playing, any other status
 * does not. In mode 0, status 6 also moves PlaybackQueue to its next entry and plays it.
 */
package speech.playback

import app.tts.PlaybackListener
import com.soldetra.feature.bravenia.learn.view.TrumpetView

class PlaybackStatusListener(
    private val view: TrumpetView,
    private val mode: Int
) : PlaybackListener {
    override fun onStatus(status: Int) {
        when (mode) {
            0 -> {
                view.setPlay(status == 1 || status == 2)
                when (status) {
                    // advance to the next queued entry
                    6 -> {
                        PlaybackQueue.index++
                        PlaybackQueue.playCurrent()
                    }
                }
            }
            else -> {
                view.setPlay(status == 1 || status == 2)
            }
        }
    }
}
