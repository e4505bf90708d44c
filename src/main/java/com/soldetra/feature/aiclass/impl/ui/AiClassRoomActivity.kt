/*
 * Hosts a routed playback classroom screen whose behaviour splits on whether the source argument
 * is "dalvovel". The router fills the @Autowired fields in onCreate before super.onCreate.
 * onCreate then binds the dashboard view to the injected view model and, for other lessons, starts
 * a learning-time load. It also collects sticky purchase events while the activity is started.
 * onPause, onResume and onDestroy pause, resume and tear down the controller's tracker and the
 * share state, while several callbacks keep re-hiding the navigation bar and back presses open an
 * exit dialog.
 */
package com.soldetra.feature.aiclass.impl.ui

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.async.DispatchAdapter
import app.config.RouterConfig
import app.dialog2.DialogParams
import app.review.feedback.DialogBuilder
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ScreenUtils
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.AppsFlyerTracker2
import com.soldetra.core.analytics.EventLogger
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.core.common.ui.DispatchCollector
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.PurchaseSuccessEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import com.soldetra.everyday.ScrollChangeListener
import com.soldetra.feature.aiclass.impl.ui.dashboard.AiClassDashboardView
import com.soldetra.feature.aiclass.impl.ui.dashboard.AiClassDashboardViewModel
import com.soldetra.feature.aiclass.impl.ui.dashboard.DashboardDependencies
import com.cyvonex.aiplayback.widget.utils.DecodeUtil
import com.cyvonex.aiplayback.widget.utils.PBLog
import com.cyvonex.sdk.common.bean.SensorBean
import com.cyvonex.tencent.utils.TXVLog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
@Route(path = "/playback/root")
class AiClassRoomActivity : Hilt_AiClassRoomActivity() {
    /**
     * Raw route argument; getUrl passes it through DecodeUtil.decode instead of returning it as
     * is.
     */
    @JvmField
    @Autowired
    var url: String? = null

    @JvmField
    @Autowired
    var lessonId: String? = null

    @JvmField
    @Autowired
    var lessonName: String? = null

    @JvmField
    @Autowired
    var lessonTopic: String? = null

    /**
     * Any value other than "dalvovel", including null, is treated as the non-dalvovel lesson kind
     * throughout this class.
     */
    @JvmField
    @Autowired
    var source: String? = null

    // ─── Learning Time Dashboard ───────────────────────────────────────────

    @Inject
    lateinit var dashboardController: AiClassDashboardViewModel

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var appsFlyerTracker: AppsFlyerTracker2

    @Inject
    lateinit var uxCamTracker: EventLogger

    @Inject
    lateinit var eventBus: EventBus

    /**
     * Null until onCreate looks it up, and every later use goes through a safe call, so a layout
     * without this view just skips dashboard work.
     */
    var dashboardView: AiClassDashboardView? = null

    /**
     * 是否智学课程
     */
    var isDalvovel: Boolean = false

    /** 返回键回调 */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        // The callback is enabled from construction, so while it is registered every back press
        // opens the exit dialog instead of finishing the activity.
        override fun handleOnBackPressed() {
            showExitDialog()
        }
    }

    /**
     * 课程来源对应的类型名，未知来源按 Daily 处理
     */
    fun getLessonSourceType(): String {
        // Only "dalvovel" maps to "Smart". "365_COURSE" maps to "Daily" silently, and any other
        // value, including null, maps to "Daily" with a warning.
        return if (source == "dalvovel") {
            "Smart"
        } else {
            if (source != "365_COURSE") {
                Timber.w("Unknown lesson source: $source, fallback to Daily")
            }
            "Daily"
        }
    }

    /**
     * Wraps the incoming context before attaching so resources resolve with the locale that
     * LocalizationManager applies.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocalizationManager.wrapContext(newBase))
    }

    public override fun getLayoutResID(): Int {
        return R.layout.activity_ai_class
    }

    override fun getUrl(): String {
        return DecodeUtil.decode(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the route fields are already set when the base
        // class and the code below read them.
        RouterConfig.config.inject(this)
        super.onCreate(savedInstanceState)
        // Posting defers hiding until the decor view is attached; the listener on the next line
        // re-hides the bars whenever system UI visibility changes.
        window.decorView.post(Runnable {
            hideSystemBars()
        })
        window.decorView.setOnSystemUiVisibilityChangeListener {
            hideSystemBars()
        }
        // A null lessonId is reported as an empty string.
        appsFlyerTracker.trackEnterClassroom(lessonId ?: "")
        // 注册返回键回调
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // 左侧与中间区域各以 -30dp 外边距相互靠拢
        val leftPart = requireViewById<View>(R.id.aiClassLeftPart)
        val centerPart = requireViewById<View>(R.id.aiClassCenterPart)
        if (ScreenUtils.isLandscape()){
            // 30dp converted with the display density, e.g. 90px at density 3.0, then applied as
            // negative margins on the two parts.
            val px30 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics).toInt()
            // 设置 layout params
            var params = leftPart.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            // The safe cast yields null and skips the margin when the parent layout is not a
            // ConstraintLayout.
            params?.marginEnd = -px30

            params = centerPart.layoutParams as?  androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            params?.marginStart = -px30
        }

        // ── 学习时间看板初始化 ────────────────────────────────────────────
        // 1. 找到 Dashboard View 并完成 bind
        dashboardView = findViewById(R.id.aiClassLearningTimeDashboard)
        // Set once here; onPause, onResume, showExitDialog and the dashboard dependencies all read
        // this value.
        isDalvovel = (source == "dalvovel")
        dashboardView?.let { dv ->
            dv.bind(
                controller = dashboardController,
                dependencies = DashboardDependencies(
                    host = this,
                    analyticsTracker = analyticsTracker,
                    lessonIdProvider = { lessonId },
                    isDalvovel = isDalvovel,
                    onPauseClass = { pauseClass() },
                    onResumeClass = { resumeClass() },
                    onShowExitDialog = { showExitDialog() },
                ),
                lifecycleScope = lifecycleScope,
            )

            // 2. 设置课程信息
            val name = lessonName ?: ""
            // The topic falls back to the name, then to empty, e.g. a null topic with name "Intro"
            // shows "Intro" in both text views.
            val topic = lessonTopic ?: lessonName ?: ""
            dv.timeText = topic
            dv.binding.aiClassLessonName.text = name
            // The dashboard starts hidden; clicks on the left or center part toggle it.
            dv.visibility = View.GONE
        }

        // 3. 点击左侧/中间区域：切换看板显示/隐藏
        val toggleDashboard = {
            dashboardView?.let { dv ->
                dv.visibility = if (dv.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
        findViewById<View>(R.id.aiClassLeftPart)?.setOnClickListener { toggleDashboard() }
        findViewById<View>(R.id.aiClassCenterPart)?.setOnClickListener { toggleDashboard() }

        // ── 获取学习时间（非智学课程）──────────────────────────────────────
        if (!isDalvovel) {
            val controller = dashboardController
            // A controller without a host has not been initialised, so the load is skipped with
            // only a warning.
            if (controller.host == null) {
                Timber.tag("AiClassDashboard").w("Controller not initialized, call init() first")
            } else {
                val state = controller.state
                // 已请求过且已有学习时间数据时不重复加载
                if (!controller.loadRequested || state.value.learningTime == null) {
                    // Reached when no load was requested yet or no learning time is held, e.g.
                    // loadRequested true with learningTime null retries; the flags are reset
                    // before branching, so the VIP and blank-id outcomes also count as requested.
                    controller.loadRequested = true
                    controller.countdownFinished = false
                    controller.expiredHandled = false
                    // VIP users never start the tracker and get the VIP state instead of a
                    // countdown.
                    if (AccountHelper.userInfo?.isVip == true) {
                        controller.showVipState()
                    } else {
                        val currentLessonId = controller.lessonIdProvider?.invoke() ?: ""
                        // A null provider and a null lessonId both resolve to an empty id and end
                        // here, with the error kept in state.
                        if (currentLessonId.isBlank()) {
                            Timber.tag("AiClassDashboard").w("loadLearningTime skipped: lessonId is blank")
                            state.update { it.copy(isLoading = false, errorMessage = "lessonId is blank") }
                        } else {
                            state.update { it.copy(isLoading = true, errorMessage = null) }
                            // The tracker is started with the fixed type "COURSE_365" and the
                            // resolved lesson id, after isLoading has been set.
                            controller.learningTimeTracker?.start("COURSE_365", currentLessonId)
                        }
                    }
                }
            }
        }

        // ── 监听支付成功 Event ───────────────────────────────────────────
        lifecycleScope.launch {
            // Collection restarts each time the activity reaches STARTED and is cancelled when it
            // stops.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                (eventBus as SharedFlowEventBus)
                    .observeSticky(PurchaseSuccessEvent::class.java)
                    .collect(DispatchCollector(this@AiClassRoomActivity, 3))
            }
        }

        // ── 关闭 aiplayback / TXV 调试日志 ───────────────────────────────
        PBLog.isDebug = false
        TXVLog.debug = false
        // Installs RoomWebViewClient on the base class's web view, replacing any client set before
        // this point.
        mWebView.webViewClient = RoomWebViewClient(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val controller = dashboardController
        Timber.tag("AiClassDashboard").d("destroy called")
        // Stop comes before detach. Clearing the tracker, deps and provider afterwards leaves the
        // injected controller holding none of this activity's lesson objects.
        controller.learningTimeTracker?.stop()
        controller.learningTimeTracker?.detach()
        controller.learningTimeTracker = null
        controller.deps = null
        controller.lessonIdProvider = null
        dashboardView?.let { dv ->
            dv.shareHelper?.let { it.shareCardFlowDelegate.reset() }
            dv.shareHelper = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Dalvovel lessons never start the tracker, so pause and resume apply only to other lessons.
        if (!isDalvovel) {
            val controller = dashboardController
            Timber.tag("AiClassDashboard").d("pauseCountdown called")
            controller.learningTimeTracker?.pause()
        }
    }

    /**
     * 隐藏导航栏，恢复学习时间倒计时，并关闭分享中的对话框
     */
    override fun onResume() {
        super.onResume()
        hideSystemBars()
        if (!isDalvovel) {
            val controller = dashboardController
            Timber.tag("AiClassDashboard")
                .d("resumeCountdown called, lessonId=${controller.lessonIdProvider?.invoke()}")
            // Pairs with the pause in onPause; both calls do nothing while the tracker is null.
            controller.learningTimeTracker?.resume()
        }
        // 分享进行中时重置状态并关闭分享对话框
        dashboardView?.shareHelper?.let {
            with (it.shareCardFlowDelegate) {
                // A share flow still marked busy is returned to idle, and its dialog is dismissed
                // if one exists.
                if (busy) {
                    busy = false
                    shareDialog?.dismiss()
                }
            }
        }
    }

    /**
     * 转发 H5 sensor：event_id 作为 UXCam 事件名，其余 map 字段作为事件属性
     */
    override fun onSensor(event: SensorBean?) {
        super.onSensor(event)
        event?.apply {
            if (tag == "h5_sensor") {
                PBLog.d(TAG, "收到 H5 sensor, tag=$tag, map=$map, content=$content")
                // event_id is read through toString, so a non-string value is still accepted; a
                // missing or blank id drops the event.
                val eventId = this.map.get("event_id")?.toString()
                if (eventId.isNullOrBlank()) {
                    PBLog.e(TAG, "H5 sensor 缺少 event_id, 跳过上报")
                    return@apply
                }
                // Every other entry becomes a string attribute, e.g. {event_id=tap, page=3} logs
                // "tap" with {page="3"}, and an event carrying only event_id passes null
                // attributes.
                val params = this.map.filterKeys { it != "event_id" }
                    .mapValues { (_, v) -> v.toString() }
                uxCamTracker.logEvent(eventId, params.takeIf { it.isNotEmpty() })
            } else {
                PBLog.d(TAG, "收到 其他tag sensor, tag=$tag, map=$map, content=$content")
            }
        }
    }

    /**
     * Regaining window focus, such as after a dialog closes, is another point where the bars are
     * re-hidden.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            this.hideSystemBars()
        }
    }

    /**
     * 隐藏导航栏
     */
    fun hideSystemBars() {
        // Failures of the insets-controller path are caught, so the legacy flags below are still
        // applied.
        try {
            val windowInsetsController =
                WindowCompat.getInsetsController(window, window.decorView)
            // 滑动时临时显示系统栏
            windowInsetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            // 隐藏导航栏
            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
        } catch (e: Exception) {
            PBLog.e(
                "AiClassRoomActivity",
                "WindowInsetsController hide failed: ${e.message}"
            )
        }

        // The legacy flags are set whatever the try block did, so both the insets API and the
        // older visibility flags request a hidden navigation bar.
        val flag = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        window.decorView.systemUiVisibility = flag
    }

    /**
     * 显示退出对话框
     */
    fun showExitDialog() {
        // This tag is passed to the dialog's view binder and tells the two lesson kinds apart.
        val classTag = if (isDalvovel) "dalvovel_class" else "365_class"

        val builder = DialogBuilder(this)
        builder.setWidthScale(0.4f)
        val params = builder.params as DialogParams
        params.gravity = Gravity.CENTER
        params.dimAmount = 0.8f
        params.animStyle = com.soldetra.core.designsystem.R.anim.dialog_enter
        // Neither outside touches nor the back key cancel the dialog, so it closes only through
        // its own views.
        params.canceledOnTouchOutside = false
        params.cancelable = false
        params.layoutResId = 2131624019
        builder.cancelListener = ScrollChangeListener(this, 2)
        builder.viewBinder = DispatchAdapter(this, classTag, 26)
        builder.show()
    }

    companion object {
        private const val TAG = "AiClassRoomActivity"
        const val defaultValue = 0
    }
}
