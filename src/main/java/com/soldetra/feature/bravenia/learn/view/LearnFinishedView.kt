/*
 * Shows a lesson-completion screen: the layout is inflated in code, and setData fills in up to
 * three learn records and the label of the next button. Numeric record values roll to their number
 * while other values show as text. Analytics events go out when data is set and when next or share
 * is clicked. Next finishes the host activity, and share goes through a share-card presenter that
 * exists only when the context is a ComponentActivity. An activity lifecycle observer, added at
 * construction and removed on detach, dismisses a share dialog that is still marked busy when the
 * activity resumes.
 */
package com.soldetra.feature.bravenia.learn.view

import android.app.Activity
import android.content.Context
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.lottie.LottieCache
import app.support.PlatformHelper
import com.soldetra.commonbusiness.share.BraveNiaShareCardPresenter
import com.soldetra.feature.bravenia.business.services.bean.LearnDetailBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.cyvonex.aistudy.learn.R
import com.cyvonex.aistudy.learn.databinding.LearnFinishedAnimLayoutBinding
import org.json.JSONObject
import java.util.Locale

class LearnFinishedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = LearnFinishedAnimLayoutBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    ).also { addView(it.root) }

    /**
     * Null when the context is not an Activity, and then finishing, the presenter and the
     * lifecycle observer all do nothing.
     */
    val activity = context as? Activity
    private val componentActivity get() = activity as? ComponentActivity

    /**
     * The presenter is built on first read, and later reads return the same value, which is null
     * if there is no ComponentActivity.
     */
    private val sharePresenterLazy = lazy { componentActivity?.let { BraveNiaShareCardPresenter(it) } }
    private val sharePresenter get() = sharePresenterLazy.value

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            // Clearing busy before dismissing means only the first resume after the flow is marked
            // busy dismisses the dialog.
            sharePresenter?.shareCardFlowDelegate?.let {
                if (it.busy) {
                    it.busy = false
                    it.shareDialog?.dismiss()
                }
            }
        }
    }

    init {
        binding.shareTv.setOnClickListener { onShareClick(this, it) }
        binding.nextTv.setOnClickListener {
            // Read at click time, so the latest setData counts; before any setData these are null,
            // and JSONObject.put with a null value leaves the key out.
            val lessonId = mData?.lessonId
            val lessonName = mData?.lessonName
            val properties = JSONObject().apply {
                put("action", "settlement_next_click")
                put("module", "lesson")
                put("lesson_id", lessonId)
                put("lesson_name", lessonName)
            }
            PlatformHelper.trackPageClick(properties)
            activity?.finish()
        }
        // Registered only here, once per view, so a view attached again after a detach has no
        // observer.
        componentActivity?.lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        componentActivity?.lifecycle?.removeObserver(lifecycleObserver)
        // Reading sharePresenter here creates the presenter if nothing has read it yet.
        sharePresenter?.shareCardFlowDelegate?.reset()
        super.onDetachedFromWindow()
    }

    var mData: LearnDetailBean? = null

    private var shareLessonName: String? = null

    /**
     * setData overwrites this value, so call this after setData for the name to be used by share.
     */
    fun setShareLessonName(lessonName: String?) {
        shareLessonName = lessonName
    }

    fun setData(data: LearnDetailBean?) {
        mData = data

        LottieCache.play(binding.vLottie, "learn_chat_finish.json")

        shareLessonName = data?.lessonName
        // Only an explicit true selects the unit-complete label; null data or a null flag gives
        // the next-list label.
        binding.nextTv.setText(
            if (data?.isLastLessonInUnit == true) R.string.unit_complete else R.string.unit_complete_next_list
        )

        with(binding) {
            // Every slot is hidden and cleared first, so a later call with fewer records leaves no
            // stale rows. For example, three records and then one leaves slots 1 and 2 hidden.
            listOf(
                Triple(layLesson0, numLesson0Tv, contentLesson0Tv),
                Triple(layLesson1, numLesson1Tv, contentLesson1Tv),
                Triple(layLesson2, numLesson2Tv, contentLesson2Tv)
            ).forEach {
                it.first.visibility = GONE
                it.second.text = ""
                it.third.text = ""
            }
            // take(3) caps the records at the three slots, so the index is always 0 to 2.
            data?.learnRecords?.take(3)?.forEachIndexed { index, learnRecord ->
                val ui = listOf(
                    Triple(layLesson0, numLesson0Tv, contentLesson0Tv),
                    Triple(layLesson1, numLesson1Tv, contentLesson1Tv),
                    Triple(layLesson2, numLesson2Tv, contentLesson2Tv)
                )[index]
                ui.first.visibility = VISIBLE
                val content = learnRecord.number.orEmpty()
                // "42" parses and is animated over 1000 ms with a decelerating curve, while "85%"
                // does not parse and is shown as plain text.
                val number = content.toIntOrNull()
                if (number != null) {
                    ui.second.animationMode = RollingTextView.AnimationMode.FIXED_DURATION
                    ui.second.animationDuration = 1000L
                    ui.second.animationInterpolator = DecelerateInterpolator()
                    ui.second.setNumberFromCurrent(number)
                } else {
                    // Forcing LTR with bidi wrapping keeps digits and symbols in order in RTL
                    // locales.
                    ui.second.text = BidiFormatter.getInstance(Locale.getDefault())
                        .unicodeWrap(content, TextDirectionHeuristics.LTR)
                }
                ui.third.text = learnRecord.content
            }
        }

        // The first record of each type is used. The vocabulary count falls back to INITIAL_COUNT
        // (0) when it is missing or not numeric, and the other two stay strings, empty when
        // missing.
        val numLesson0 = data?.learnRecords?.find { it.type == "VOCABULARY" }?.number?.toIntOrNull() ?: INITIAL_COUNT
        val speakingTime = data?.learnRecords?.find { it.type == "SPEAKING_TIME" }?.number.orEmpty()
        val accuracyRate = data?.learnRecords?.find { it.type == "ACCURACY_RATE" }?.number.orEmpty()
        val lessonId = data?.lessonId
        val lessonName = data?.lessonName
        val properties = JSONObject().apply {
            put("action", "settlement_page")
            put("module", "lesson")
            put("lesson_id", lessonId)
            put("lesson_name", lessonName)
            put("num1", numLesson0)
            put("content", speakingTime)
            put("total_page", accuracyRate)
        }
        // The dollar sign is escaped, so the event name is the literal $pageview.
        SensorsDataAPI.sharedInstance().track("\$pageview", properties)
    }

    companion object {
        const val INITIAL_COUNT = 0


        /**
         * This is static and takes the view explicitly, reaching its private presenter and share
         * name through companion access. If the presenter is null, only the click events are sent.
         */
        fun onShareClick(view: LearnFinishedView, clickView: View) {
            val lessonId = view.mData?.lessonId
            val lessonName = view.mData?.lessonName
            val properties = JSONObject().apply {
                put("action", "settlement_share_click")
                put("module", "lesson")
                put("lesson_id", lessonId)
                put("lesson_name", lessonName)
            }
            PlatformHelper.trackPageClick(properties)
            view.sharePresenter?.showLessonShareCard(
                view.shareLessonName.orEmpty(),
                {
                    val lessonId = view.mData?.lessonId
                    val lessonName = view.mData?.lessonName
                    val properties = JSONObject().apply {
                        put("action", "share_card_show")
                        put("module", "lesson")
                        put("lesson_id", lessonId)
                        put("lesson_name", lessonName)
                    }
                    SensorsDataAPI.sharedInstance().track("\$pageview", properties)
                },
                {
                    val lessonId = view.mData?.lessonId
                    val lessonName = view.mData?.lessonName
                    val properties = JSONObject().apply {
                        put("action", "share_card_action")
                        put("module", "lesson")
                        put("lesson_id", lessonId)
                        put("lesson_name", lessonName)
                    }
                    PlatformHelper.trackPageClick(properties)
                }
            )
            // Hands the click to the Sensors auto-track helper after this handler's own events are
            // sent.
            SensorsDataAutoTrackHelper.trackViewOnClick(clickView)
        }
    }
}
