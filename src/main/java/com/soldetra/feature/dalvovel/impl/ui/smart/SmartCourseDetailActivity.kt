/*
 * Shows one lesson's detail screen in full-screen immersive mode and renders the view model's UI
 * state. The route's lessonSn is injected and passed to the view model. State is collected only
 * while the activity is at least STARTED. Button clicks, scrolling, window focus and a deferred
 * layout step are handled by helper objects that are given this activity. onDestroy undoes the
 * window changes, removes the focus listener and the pending scroll task, and dismisses the
 * loading dialog. navigateToPlayback stores tracking info before it opens the playback route.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.everyday.ScrollChangeListener
import com.soldetra.feature.lesson.impl.ui.WindowFocusListener
import com.soldetra.feature.dalvovel.impl.data.CourseAction
import com.soldetra.feature.dalvovel.impl.data.LessonDetail
import com.soldetra.feature.dalvovel.impl.databinding.SmartCourseActivityDetailBinding
import com.soldetra.feature.dalvovel.impl.ui.vm.SuccessState
import com.soldetra.feature.dalvovel.impl.ui.vm.DalvoVelCourseDetailViewModel

import app.classroom.ClassroomNavInfo
import app.async.WindowCutoutHelper
import app.config.RouterConfig
import app.task3.UploadHelper

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

@Route(path = "/smart/detail")
@AndroidEntryPoint
class SmartCourseDetailActivity : Hilt_SmartCourseDetailActivity() {

    @Inject
    lateinit var analytics: AnalyticsTracker

    // ── Companion ─────────────────────────────────────────────────────────────

    companion object {
        const val DEFAULT_CODE = 0
    }

    // ── ViewBinding / ViewModel / fields ──────────────────────────────────────

    lateinit var binding: SmartCourseActivityDetailBinding
    val viewModel: DalvoVelCourseDetailViewModel by viewModels()

    val hideDelayMs = 250L
    val showDelayMs = 300L

    // 100dp expressed in pixels
    val scrollThresholdPx: Int by lazy {
        (resources.displayMetrics.density * 100.0f).toInt()
    }

    /**
     * Held as a field so that onDestroy can remove this same instance from the scroll view's
     * queued callbacks.
     */
    val scrollRunnable = CourseDetailLayoutTask(this, 1)

    /**
     * Filled by the router's injection from the launch extra named lessonSn; it stays null when
     * the extra is absent.
     */
    @Autowired(name = "lessonSn")
    @JvmField
    var lessonSn: String? = null

    var loadingOverlay: LoadingDialog? = null
    var lesson: LessonDetail? = null

    var isFloatShown = false
    var lastScrollY = 0

    // ── Immersive mode ────────────────────────────────────────────────────────

    var focusListener: WindowFocusListener? = null

    fun enterImmersiveMode() {
        // Returns without changes if the activity has no window yet.
        val window = window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Cutout attributes exist only from API 28, and the modified attributes must be assigned
        // back to the window to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attrs = window.attributes
            WindowCutoutHelper.setCutoutShortEdges(attrs)
            window.attributes = attrs
        }
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // A swipe shows the status bar only for a moment, then it hides again.
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.statusBars())
    }

    // ── Life-cycle ────────────────────────────────────────────────────────────

    override val lightStatusBars: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        RouterConfig.config.inject(this)
        super.onCreate(savedInstanceState)
        binding = SmartCourseActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enterImmersiveMode()

        // Kept in a field so that onDestroy can remove the exact listener it added.
        focusListener = WindowFocusListener(this, 3).also {
            window.decorView.viewTreeObserver?.addOnWindowFocusChangeListener(it)
        }

        // Without a lessonSn, the view model is never given a lesson to load.
        lessonSn?.let { viewModel.setLessonSn(it) }

        binding.btnFloat.setOnClickListener(CourseDetailClickListener(this, 0))

        binding.btnLeft.setOnClickListener(CourseDetailClickListener(this, 1))

        binding.btnRight.setOnClickListener(CourseDetailClickListener(this, 2))

        // Flips the back arrow in right-to-left layouts.
        binding.ivBack.drawable?.setAutoMirrored(true)

        val layoutRunnable = CourseDetailLayoutTask(this, 2)
        // Posting defers the task until after onCreate has returned, rather than running it now.
        binding.btnFloat.post(layoutRunnable)

        binding.scrollView.setOnScrollChangeListener(ScrollChangeListener(this, 8))

        binding.placeholderView.setContentViews(binding.scrollView)

        lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarts on the next start, so a stopped
            // screen does not render updates.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect(SmartCourseDetailStateCollector(this@SmartCourseDetailActivity))
            }
        }
    }

    override fun onDestroy() {
        // Removing a listener from an observer that is no longer alive throws, hence the isAlive
        // check.
        focusListener?.let { listener ->
            window.decorView.viewTreeObserver?.takeIf { it.isAlive }
                ?.removeOnWindowFocusChangeListener(listener)
        }
        focusListener = null
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        WindowCompat.getInsetsController(window, window.decorView)
            .show(WindowInsetsCompat.Type.statusBars())

        // Stops a queued scroll task from running against a destroyed screen.
        binding.scrollView.removeCallbacks(scrollRunnable)
        binding.btnFloat.animate().cancel()

        loadingOverlay?.dismiss()
        loadingOverlay = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Every resume asks for a refresh with true. tryEmit does not suspend and can drop the
        // request if the flow cannot take it.
        viewModel.refreshRequests.tryEmit(true)
    }

    // ── Core actions ──────────────────────────────────────────────────────────

    fun navigateToPlayback(action: CourseAction) {
        // Without a jump URL, nothing is tracked and nothing opens.
        val url = action.jumpUrl ?: return
        publishTrackingInfo(url)
        // The localized topic is preferred over the plain one, and the result is sent as both
        // lessonName and lessonTopic.
        val courseName = lesson?.lessonTopicLocal ?: lesson?.lessonTopic
        RouterConfig.config.build("/playback/root")
            .withString("url", url)
            .withString("source", "dalvovel")
            .withString("lessonName", courseName)
            .withString("lessonId", lesson?.lessonId?.toString())
            .withString("lessonTopic", courseName)
            .navigation()
    }

    fun publishTrackingInfo(url: String?) {
        // A null url falls back to the primary button's jump URL, but only in SuccessState.
        // Otherwise the method returns and leaves navInfo unchanged.
        val resolvedUrl = url ?: run {
            val state = viewModel.uiState.value
            (state as? SuccessState)?.buttonConfig?.primaryButton?.action?.jumpUrl
                ?: return
        }
        val name = lesson?.lessonTopicLocal ?: lesson?.lessonTopic
        // Replaces the shared UploadHelper.navInfo, so the last call wins.
        UploadHelper.navInfo =
            ClassroomNavInfo(
                resolvedUrl,
                "dalvovel",
                name, lesson?.lessonId?.toString(), name
            )
    }

    // ── Render helpers ────────────────────────────────────────────────────────

    fun setLoading(loading: Boolean) {
        // An existing dialog is reused. Otherwise a new one is created, stored, then shown.
        if (loading) {
            (loadingOverlay ?: LoadingDialog(this, false, false, 0.4f)
                .also { loadingOverlay = it }).show()
        } else {
            // Cleared after dismissal so that the next loading request builds a fresh dialog.
            loadingOverlay?.dismiss()
            loadingOverlay = null
        }
    }
}
