package app.clicks

import android.content.Intent
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartCourseListFragment
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartLevelSelectActivity
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartLevelSelectFragment
import com.soldetra.feature.lesson.impl.ui.lessoncard.LessonCardListActivity

/**
 * A click listener whose role is picked by [kind]; [target] is the screen the role serves.
 * 10: LessonCardListActivity's back button, handled like the system back.
 * 21: SmartCourseListFragment's level button opens the level picker for a result.
 * 22: SmartLevelSelectFragment's back button, handled like the system back.
 */
class ViewClickDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            10 -> (target as LessonCardListActivity).onBackPressedDispatcher.onBackPressed()
            21 -> {
                val fragment = target as SmartCourseListFragment
                fragment.activityResultLauncher.launch(Intent(fragment.requireContext(), SmartLevelSelectActivity::class.java))
            }
            22 -> (target as SmartLevelSelectFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
