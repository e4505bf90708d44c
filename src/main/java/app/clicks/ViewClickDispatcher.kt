package app.clicks

import android.content.Intent
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.soldetra.feature.bravenia.business.record.AIChatScoreView
import com.soldetra.feature.bravenia.exercises.ui.fragment.BaseExerciseFragment
import com.soldetra.feature.bravenia.exercises.ui.fragment.StemPublishRunnable
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartCourseListFragment
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartLevelSelectActivity
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartLevelSelectFragment
import com.soldetra.feature.lesson.impl.ui.lessoncard.LessonCardListActivity

/**
 * Click handler whose [kind] picks the behaviour: 0 starts recording on an AIChatScoreView; 13 to
 * 16 play the stem again on the audio-to-image, sentence-drag, sentence-to-image and
 * word-to-image pages (StemPublishRunnable kinds 0 to 3). 10: LessonCardListActivity's back button,
 * handled like the system back. 21: SmartCourseListFragment's level button opens the level picker
 * for a result. 22: SmartLevelSelectFragment's back button, handled like the system back.
 */
class ViewClickDispatcher(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as AIChatScoreView).startRecording()
            10 -> (target as LessonCardListActivity).onBackPressedDispatcher.onBackPressed()
            in 13..16 -> {
                val fragment = target as BaseExerciseFragment<*>
                // A page without its exercise has no stem to play.
                fragment.exerciseData?.let { StemPublishRunnable(fragment, it, kind - 13).onFinished() }
            }
            21 -> {
                val fragment = target as SmartCourseListFragment
                fragment.activityResultLauncher.launch(Intent(fragment.requireContext(), SmartLevelSelectActivity::class.java))
            }
            22 -> (target as SmartLevelSelectFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
