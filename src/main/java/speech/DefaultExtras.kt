package speech

import app.tts.PlaybackListener
import com.soldetra.feature.bravenia.learn.ui.view.WordDetailView
import kotlin.jvm.internal.Ref

/**
 * Speech side of the word detail's "speak all": the spoken word and the water animation share
 * [doneCount]; whichever of the two ends second lets the word detail go on.
 */
class DefaultExtras(
    val view: WordDetailView,
    val doneCount: Ref.IntRef
) : PlaybackListener {
    override fun onStatus(status: Int) {
        if (status != 0) return
        if (++doneCount.element > 1) {
            view.animating = false
            WordDetailView.proceed(view)
        }
    }
}
