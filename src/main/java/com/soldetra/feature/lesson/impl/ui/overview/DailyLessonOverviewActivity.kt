/*
 * Shows a lesson overview screen in full-screen mode, with its router arguments injected before
 * super.onCreate. onCreate inflates the layout, hides the status bar, registers a window focus
 * listener, wires click, scroll and deferred top-bar tasks, and collects the view model's state
 * while the activity is at least STARTED. It also sends one page-view event labelled by lesson
 * status. onDestroy reverses that setup: it removes the focus listener, shows the status bar
 * again, cancels pending work and animations, stops text-to-speech playback and drops any loading
 * dialog.
 */
package com.soldetra.feature.lesson.impl.ui.overview

import android.annotation.SuppressLint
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
import com.soldetra.core.analytics.ext.trackCoursePreviewPage
import com.soldetra.core.common.ui.DispatchCollector
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.everyday.ScrollChangeListener
import com.soldetra.feature.lesson.impl.ui.WindowFocusListener
import com.soldetra.feature.lesson.api.LessonStatus
import com.soldetra.feature.lesson.impl.databinding.ActivityDailyLessonOverviewBinding
import app.async.WindowCutoutHelper
import app.config.RouterConfig
import app.tts.TtsEngine
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
@Route(path = "/lesson/overview")
class DailyLessonOverviewActivity : Hilt_DailyLessonOverviewActivity() {
    @Autowired(name = "lessonId")
    @JvmField
    var lessonId: Long = 0
    @Autowired(name = "courseSn")
    @JvmField
    var courseSn: String = ""
    @Autowired(name = "headerColor")
    @JvmField
    var headerColor: Int = 0

    @Inject
    lateinit var analytics: AnalyticsTracker

    lateinit var binding: ActivityDailyLessonOverviewBinding
    internal val viewModel: LessonOverviewViewModel by viewModels()
    /**
     * Kept as a single instance so that removeCallbacks in onDestroy matches it; a fresh instance
     * would not be removed.
     */
    val scrollRunnable = DailyLessonLayoutRunnable(this, 1)
    var sourceTitle = ""

    /** The footer button's action of the overview on screen; null while none is shown. */
    var footerAction: LessonOverviewAction? = null
    val shortAnimDuration = 250L
    val longAnimDuration = 300L
    var headerCollapsed = false
    var lastScrollY = 0

    // 100dp in pixels
    val scrollThresholdPx by lazy { (resources.displayMetrics.density * 100f).toInt() }

    override val lightStatusBars: Boolean? = false

    @SuppressLint("InlinedApi")
    private fun enableImmersiveMode() = window?.run {
        addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Assigning attributes back is what makes the window apply the changed layout params; the
        // cutout mode is set only on API 28 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) attributes = attributes.also { WindowCutoutHelper.setCutoutShortEdges(it) }
        WindowCompat.getInsetsController(this, decorView).run {
            // A swipe shows the bars briefly, and they hide again on their own.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.statusBars())
        }
    }

    fun setLoadingVisible(show: Boolean) {
        if (show) {
            // Keeps a second dialog from stacking over one that is already visible.
            if (loadingDialog?.isShowing() == true) return
            loadingDialog = LoadingDialog(this, true, true, 0f).also { it.show() }
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    private var focusChangeListener: WindowFocusListener? = null
    internal var audioButton: LessonAudioButton? = null
    private var loadingDialog: LoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so the route fields are set before any later step of onCreate reads them.
        RouterConfig.config.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityDailyLessonOverviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableImmersiveMode()
        // Kept in a field so onDestroy can remove this exact listener.
        focusChangeListener = WindowFocusListener(this, 2).also {
            window.decorView.viewTreeObserver?.addOnWindowFocusChangeListener(it)
        }
        binding.backButton.setOnClickListener(OverviewClickListener(this, 0))
        binding.bottomBar.setOnClickListener(OverviewClickListener(this, 1))
        // Posting queues the task to run on the main thread after onCreate has returned.
        binding.topBar.post(DailyLessonLayoutRunnable(this, 2))
        binding.scrollView.setOnScrollChangeListener(ScrollChangeListener(this, 4))
        binding.placeholderView.setContentViews(binding.scrollView)
        // repeatOnLifecycle stops collection when the activity drops below STARTED and starts it
        // again on return, so the state is not handled while stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.state.collect(DispatchCollector(this@DailyLessonOverviewActivity, 4)) }
        }
        // The when covers all three statuses, so the label is always set; the event fires on each
        // onCreate, recreation included.
        analytics.trackCoursePreviewPage(
            when (viewModel.lessonStatus) {
                LessonStatus.NOT_STARTED -> "not_started"
                LessonStatus.IN_PROGRESS -> "learning"
                LessonStatus.COMPLETED -> "summary"
            },
        )
    }

    override fun onDestroy() {
        focusChangeListener?.let { listener ->
            window.decorView.viewTreeObserver?.takeIf { it.isAlive }?.removeOnWindowFocusChangeListener(listener)
        }
        focusChangeListener = null
        // Undoes enableImmersiveMode so the status bar does not stay hidden after this screen
        // closes.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.statusBars())
        binding.scrollView.removeCallbacks(scrollRunnable)
        binding.topBar.animate().cancel()
        audioButton?.stopAnimation()
        audioButton = null
        // Create the shared TTS engine on first use, then stop its playback
        if (TtsEngine.instance == null) {
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        // Not null here, because the block above assigns the instance when it is missing.
        TtsEngine.instance!!.stopPlayback(true)
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Hides the bars again on every resume, since they can return while the activity is paused
        // or after a swipe.
        hideSystemBars(true)
    }
}
