package com.soldetra.everyday

import android.app.Activity
import android.content.DialogInterface
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.widget.NestedScrollView
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartCourseDetailActivity
import com.soldetra.feature.lesson.impl.ui.overview.DailyLessonOverviewActivity
import kotlin.math.abs
import com.soldetra.feature.dalvovel.impl.ui.smart.MajorFragment
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartCourseListFragment

/**
 * A merged class whose role is picked by [kind]. Kind 0: the analytics host that TtsEngine reports synthesis
 * metrics through; [tracker] is the AnalyticsTracker it was made with. Kind 7: the level picker's result for a
 * MajorFragment ([tracker]); an OK result's level goes to its course list. Kinds 4 and 8: the scroll of a
 * DailyLessonOverviewActivity / SmartCourseDetailActivity; past the threshold the footer bar slides away, and it
 * comes back 150 ms after the last scroll (the activity's scrollRunnable).
 */
class ScrollChangeListener(
    @JvmField val tracker: Any?,
    @JvmField val kind: Int,
) : ActivityResultCallback<ActivityResult>, NestedScrollView.OnScrollChangeListener, DialogInterface.OnCancelListener {

    /** Kind 2: the AI classroom's exit dialog, which is neither cancelable nor cancelled on outside taps. */
    override fun onCancel(dialog: DialogInterface) {}

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when (kind) {
            4 -> {
                val activity = tracker as DailyLessonOverviewActivity
                activity.lastScrollY += abs(scrollY - oldScrollY)
                if (activity.lastScrollY > activity.scrollThresholdPx && !activity.headerCollapsed) {
                    activity.headerCollapsed = true
                    val footer = activity.binding.footerBar
                    footer.animate().cancel()
                    footer.animate().translationY(footer.height.toFloat())
                        .setDuration(activity.shortAnimDuration)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .start()
                }
                v.removeCallbacks(activity.scrollRunnable)
                v.postDelayed(activity.scrollRunnable, 150L)
            }
            8 -> {
                val activity = tracker as SmartCourseDetailActivity
                activity.lastScrollY += abs(scrollY - oldScrollY)
                if (activity.lastScrollY > activity.scrollThresholdPx && !activity.isFloatShown) {
                    activity.isFloatShown = true
                    val nav = activity.binding.bottomNav
                    nav.animate().cancel()
                    nav.animate().translationY(nav.height.toFloat())
                        .setDuration(activity.hideDelayMs)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .start()
                }
                v.removeCallbacks(activity.scrollRunnable)
                v.postDelayed(activity.scrollRunnable, 150L)
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            7 -> {
                if (result.resultCode != Activity.RESULT_OK) return
                val fragment = (tracker as MajorFragment).childFragmentManager
                    .findFragmentByTag("tag_course_list") as? SmartCourseListFragment ?: return
                val sn = result.data?.getStringExtra("selected_level_sn")
                if (sn != null) {
                    fragment.viewModel.selectedSn = sn
                    fragment.viewModel.loadEntry(sn, true)
                } else {
                    fragment.viewModel.reload()
                }
            }
        }
    }
}
