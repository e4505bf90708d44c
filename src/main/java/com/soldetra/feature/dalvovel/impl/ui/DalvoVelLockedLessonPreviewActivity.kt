/*
 * Shows a full-screen preview of a locked lesson as a paywall screen, with its number, topic,
 * level banner, cover, highlighted sample word and sentence, and learning objectives. Preview data
 * comes either ready-made through the args route field or is fetched by lessonSn on a coroutine
 * behind a loading dialog, and both paths end in bindArgs. Every way out goes through
 * exitWithAnimation, which plays a disappear animation on the content panel and closes the page
 * once it ends, with a timed fallback. The dataReady, unlockTracked and exiting flags are shared
 * across these methods so that close tracking and exit run in the right order.
 */
package com.soldetra.feature.dalvovel.impl.ui

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.async.WindowCutoutHelper
import app.config.RouterConfig
import blur.ImageLoader
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.PaywallSource
import com.soldetra.core.analytics.ext.trackPaywallClose
import com.soldetra.core.analytics.ext.trackPaywallView
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.core.common.ui.BaseActivity
import com.soldetra.core.common.util.showOnceToast
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.core.designsystem.showLoading
import com.soldetra.feature.pay.impl.ui.PayInsetsPaddingListener
import com.soldetra.feature.dalvovel.api.DalvoVelLockedPreviewArgs
import com.soldetra.feature.dalvovel.impl.R
import com.soldetra.feature.dalvovel.impl.data.DalvoVelLessonDetailRepositoryImpl
import com.soldetra.feature.dalvovel.impl.data.DalvoVelLockedPreviewProviderImpl
import com.soldetra.feature.dalvovel.impl.databinding.SmartCourseActivityLockedLessonPreviewBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

// 锁定课时预览页：展示课程内容摘要，引导用户购买
@Route(path = "/smart/locked_preview")
@AndroidEntryPoint
class DalvoVelLockedLessonPreviewActivity : Hilt_DalvoVelLockedLessonPreviewActivity() {

    companion object {
        const val DEFAULT_FLAGS = 0

        /**
         * Formats the string resource with the value and colours the first place the value
         * appears. For example, if the text is "Words: apple" and the value is "apple", start is 7
         * and the span covers 7 to 12. A blank value gives an empty text, and a value missing from
         * the formatted text leaves it uncoloured.
         */
        private fun highlightText(@StringRes resId: Int, value: String): CharSequence {
            if (value.isBlank()) return ""
            val posColor = Color.parseColor("#F9724D")
            val fullText = LocalizationManager.getLocalizedContext().getString(resId, value)
            val spannable = SpannableString(fullText)
            val start = fullText.indexOf(value)
            if (start >= 0) {
                spannable.setSpan(ForegroundColorSpan(posColor), start, start + value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }

        /** Closes the page without the exit animation; the animation listener calls it once the animation has run. */
        @JvmStatic
        fun callSuperFinish(activity: DalvoVelLockedLessonPreviewActivity) {
            // Calls the private finishNow, because super.finish cannot be reached from outside the
            // instance.
            activity.finishNow()
        }

        /**
         * 根据布局方向计算左右内边距，各边取两组 insets 中的较大值。
         *
         * @param view 用于判断是否为 RTL 布局
         * @return Pair(起始侧内边距, 结束侧内边距)
         */
        fun computeHorizontalInsets(
            view: View,
            systemInsets: Insets,
            cutoutInsets: Insets
        ): Pair<Int, Int> {
            // For example, system insets (0, 48) and cutout insets (80, 0) give maxLeft 80 and
            // maxRight 48. That is returned as (80, 48) for left-to-right layouts and swapped to
            // (48, 80) for right-to-left, so the values fit setPaddingRelative.
            val maxLeft = maxOf(systemInsets.left, cutoutInsets.left)
            val maxRight = maxOf(systemInsets.right, cutoutInsets.right)
            return if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                Pair(maxRight, maxLeft)
            } else {
                Pair(maxLeft, maxRight)
            }
        }
    }

    @Autowired @JvmField var args: DalvoVelLockedPreviewArgs? = null
    @Autowired @JvmField var lessonSn: String? = null

    @Inject lateinit var analytics: AnalyticsTracker
    @Inject lateinit var lessonDetailRepository: DalvoVelLessonDetailRepositoryImpl
    private lateinit var binding: SmartCourseActivityLockedLessonPreviewBinding
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set once a paywall close event has been tracked, so that finish() does not send another
     * close event.
     */
    var unlockTracked = false
    var previewArgs: DalvoVelLockedPreviewArgs? = null
    /**
     * Stays false while data is loading. finish() reads it to leave without sending a paywall
     * close event.
     */
    private var dataReady = false

    /**
     * On API 26 exactly, no orientation is requested. On every other version the page is locked to
     * sensor landscape.
     */
    override fun justWindowReady(): Int? = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        null
    } else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    override val lightStatusBars: Boolean? = null
    override val edgeToEdge = true

    /**
     * Marks the data as ready and sends a paywall view event each time it runs.
     */
    private fun bindArgs(v: DalvoVelLockedPreviewArgs) {
        dataReady = true
        previewArgs = v
        analytics.trackPaywallView(PaywallSource.UNLOCK_DALVOVEL_LESSON)
        binding.k.text = v.lessonNumber
        binding.j.text = v.lessonTopic
        // Levels 2 to 6 get their own banner. Any other value, including 0 or a negative number,
        // falls back to banner 1.
        binding.f.setImageResource(
            when (v.levelValue) {
                2 -> R.drawable.welcome_topbg_2
                3 -> R.drawable.welcome_topbg_3
                4 -> R.drawable.welcome_topbg_4
                5 -> R.drawable.welcome_topbg_5
                6 -> R.drawable.welcome_topbg_6
                else -> R.drawable.welcome_topbg_1
            }
        )
        // A null or blank word, and likewise a blank sentence below, hides its row instead of
        // showing an empty highlight.
        val words = v.previewWords ?: ""
        if (words.isNotBlank()) {
            binding.m.visibility = View.VISIBLE
            binding.m.text = highlightText(R.string.course_word_needs_unlocking, words)
        } else {
            binding.m.visibility = View.GONE
        }
        val sentence = v.previewSentence ?: ""
        if (sentence.isNotBlank()) {
            binding.i.visibility = View.VISIBLE
            binding.i.text = highlightText(R.string.course_sentence_needs_unlocking, sentence)
        } else {
            binding.i.visibility = View.GONE
        }
        binding.l.text = v.learningObjectives ?: ""
        // Lets long objectives scroll inside their own TextView.
        binding.l.movementMethod = ScrollingMovementMethod.getInstance()
        ImageLoader.loadImage(binding.g, v.coverImageUrl, radius = resources.getDimensionPixelSize(R.dimen.smart_course_locked_lesson_preview_cover_corner_radius))
        binding.h.setOnClickListener {
            analytics.trackPaywallClose(PaywallSource.UNLOCK_DALVOVEL_LESSON)
            // Marks the close as tracked before exiting, so that finish() will not track it a
            // second time.
            unlockTracked = true
            exitWithAnimation()
        }
        // The empty listener makes the panel clickable, so taps on it are consumed and do not
        // reach the views behind it.
        binding.d.setOnClickListener { }
        binding.c.setOnClickListener { exitWithAnimation() }
        binding.a.setOnClickListener(LockedLessonPreviewClickListener(this, 1))
        showOnceToast(v.otherPlatformMessage, v.otherPlatformSubscription)
        val appearAnim = AnimationUtils.loadAnimation(this, R.anim.smart_course_avatar_appear)
        binding.d.startAnimation(appearAnim)
    }

    private var exiting = false

    fun exitWithAnimation() {
        // Guards against starting the animation and the fallback more than once, for example after
        // a double tap or a back press during the exit.
        if (exiting) return
        exiting = true
        val disAnim = AnimationUtils.loadAnimation(this, R.anim.smart_course_avatar_disappear)
        disAnim.setAnimationListener(PreviewExitAnimationListener(this))
        binding.d.startAnimation(disAnim)
        // 兜底：800ms 后若仍未结束，直接关闭页面
        binding.d.postDelayed({
            if (!isFinishing) {
                super.finish()
                overridePendingTransition(DEFAULT_FLAGS, DEFAULT_FLAGS)
            }
        }, 800L)
    }

    private fun finishNow() {
        super.finish()
    }

    /**
     * Back presses land here. Every path only starts the animated exit, so the page closes later
     * through the animation listener or the fallback.
     */
    override fun finish() {
        // 数据未加载完时直接退出，不触发关闭回调
        if (!dataReady) {
            loadingDialog?.dismiss()
            loadingDialog = null
            exitWithAnimation()
            return
        }
        if (!unlockTracked) {
            analytics.trackPaywallClose(PaywallSource.UNLOCK_DALVOVEL_LESSON)
            unlockTracked = true
        }
        exitWithAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before args and lessonSn are read below.
        RouterConfig.config.inject(this)
        super.onCreate(savedInstanceState)
        // Passing 0 for both animations opens the page with no window transition. The panel
        // animation takes its place.
        overridePendingTransition(DEFAULT_FLAGS, DEFAULT_FLAGS)
        binding = SmartCourseActivityLockedLessonPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (Build.VERSION.SDK_INT >= 28) {
            // The attributes are read, changed and then assigned back, because the window applies
            // new attributes only when they are set.
            val lp = window.attributes
            WindowCutoutHelper.setCutoutShortEdges(lp)
            window.attributes = lp
        }
        // The base paddings are captured once, before any insets arrive. Each inset pass then adds
        // to these fixed values instead of to padding that earlier passes have already grown.
        val topRight = binding.e.run { Triple(paddingTop, paddingEnd, paddingBottom) }
        val bodyPad = binding.b.run { Pair(paddingStart, paddingEnd) }
        run {
            val dp = PayInsetsPaddingListener(this, binding.e.paddingStart, topRight.first, topRight.second, topRight.third, type = 1)
            ViewCompat.setOnApplyWindowInsetsListener(binding.e, dp)
            // The body keeps its own vertical paddings and adds the side insets to its start/end ones.
            val wk = OnApplyWindowInsetsListener { view, insets ->
                val (start, end) = computeHorizontalInsets(
                    view,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()),
                    insets.getInsets(WindowInsetsCompat.Type.displayCutout()),
                )
                // For example, a base start padding of 16 with a start inset of 80 gives 96 on
                // every pass, not 96 then 176.
                view.setPaddingRelative(bodyPad.first + start, view.paddingTop, bodyPad.second + end, view.paddingBottom)
                insets
            }
            ViewCompat.setOnApplyWindowInsetsListener(binding.b, wk)
            // Asks for an inset dispatch now, so both listeners run without waiting for the next
            // layout change.
            binding.e.requestApplyInsets()
            binding.b.requestApplyInsets()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { finish() }
        })
        // Ready-made args skip the network fetch entirely.
        val preloaded = args
        if (preloaded != null) {
            bindArgs(preloaded)
            return
        }
        val sn = lessonSn
        // With neither args nor a lesson number there is nothing to show, so the page leaves at
        // once.
        if (sn.isNullOrBlank()) {
            exitWithAnimation()
            return
        }
        // The panel stays invisible until fetched data is bound.
        binding.d.visibility = View.INVISIBLE
        dataReady = false
        loadingDialog = showLoading(this, true)
        lifecycleScope.launch {
            val result = DalvoVelLockedPreviewProviderImpl(lessonDetailRepository).fetch(sn)
            dataReady = true
            loadingDialog?.dismiss()
            loadingDialog = null
            result
                .onSuccess { fetched ->
                    if (isFinishing || exiting) return@onSuccess
                    binding.d.visibility = View.VISIBLE
                    bindArgs(fetched)
                }
                .onFailure {
                    // On failure the page shows a toast and leaves, unless it is already
                    // finishing.
                    if (isFinishing) return@onFailure
                    ToastUtils.showShort(getString(R.string.smart_course_load_failed))
                    exitWithAnimation()
                }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the navigation bars again every time the window regains focus, for example after a
        // dialog or the system shade closes.
        if (hasFocus) BaseActivity.hideNavigationBars(this)
    }
}
