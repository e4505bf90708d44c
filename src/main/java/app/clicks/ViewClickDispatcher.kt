package app.clicks

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.soldetra.feature.bravenia.business.record.AIChatScoreView
import com.soldetra.feature.bravenia.exercises.ui.fragment.BaseExerciseFragment
import com.soldetra.feature.bravenia.exercises.ui.fragment.StemPublishRunnable

/**
 * Click handler whose [kind] picks the behaviour: 0 starts recording on an AIChatScoreView; 13 to
 * 16 play the stem again on the audio-to-image, sentence-drag, sentence-to-image and
 * word-to-image pages (StemPublishRunnable kinds 0 to 3).
 */
class ViewClickDispatcher(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as AIChatScoreView).startRecording()
            in 13..16 -> {
                val fragment = target as BaseExerciseFragment<*>
                // A page without its exercise has no stem to play.
                fragment.exerciseData?.let { StemPublishRunnable(fragment, it, kind - 13).onFinished() }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
