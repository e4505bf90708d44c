/*
 * Shows the smart-course screen: a header card with the level, above a scroll view that holds one
 * horizontal lesson list per unit, rebuilt whenever the view model emits a success state. Lesson
 * taps show a toast, ask the view model for a locked preview, or open the detail, report or
 * playback page. The view model's one-off events then drive the loading dialog and open the
 * preview page. Progress events patch one lesson inside the adapter that holds it, and
 * lastLessonSn, set before leaving the list, makes onResume refresh only that lesson. Sticky
 * scoped and purchase events, re-showing the fragment and the error retry each trigger a reload.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.snackbar.Snackbar
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackDalvovelLessonAction
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.ui.UiActionMarker
import com.soldetra.core.common.ui.UiEventMarker
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.PurchaseSuccessEvent
import com.soldetra.core.communication.event.ScopedEvent
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.feature.lesson.impl.ui.WindowFocusListener
import com.soldetra.feature.lesson.impl.ui.LessonInsetsListener
import com.soldetra.feature.main.impl.MainTab
import com.soldetra.feature.main.impl.ui.MainActivity
import com.soldetra.feature.dalvovel.impl.data.DalvoVelLockedPreviewProviderImpl
import com.soldetra.feature.dalvovel.impl.R
import com.soldetra.feature.dalvovel.impl.databinding.SmartCourseFragmentBinding
import com.soldetra.feature.dalvovel.impl.databinding.SmartCourseUnitSectionBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.classroom.ClassroomNavInfo
import app.clicks.ViewClickDispatcher
import app.config.RouterConfig
import app.widget.effects.EdgeToEdgeHelper
import app.task3.UploadHelper

/**
 * Hilt injects the fields below before onAttach returns, so they can be used from onViewCreated
 * onward.
 */
@AndroidEntryPoint
internal class SmartCourseListFragment :
    Hilt_SmartCourseListFragment<SmartCourseFragmentBinding>() {

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var eventBus: EventBus

    /**
     * Scoped to this fragment rather than to its view, so hasLoaded, lastLessonSn and selectedSn
     * survive view recreation while the fragment stays on the back stack.
     */
    internal val viewModel by viewModels<SmartCourseListViewModel>()
    /**
     * Created lazily by setLoading and dropped on dismiss, so each show after a hide builds a
     * fresh dialog.
     */
    private var loadingDialog: LoadingDialog? = null

    // 父 Fragment（若实现了 SmartUiMarker）
    private var parentMarker: SmartUiMarker? = null

    /**
     * 显示 / 关闭 loading 对话框：
     *  - [show]=true：没有实例时创建一个，然后显示。
     *  - [show]=false：关闭当前对话框并置空引用，下次显示时重新创建。
     */
    private fun setLoading(show: Boolean) {
        // Both the state collector and the event collector call this, so any non-loading state
        // emission also closes a dialog opened by a LoadingEvent.
        if (show) {
            // Without this guard activity may be null while detached, and the cast below would
            // throw.
            if (!isAdded) return
            // Reusing an existing instance keeps repeated LoadingState emissions from stacking
            // several dialogs.
            loadingDialog = (loadingDialog ?: LoadingDialog(activity as Context, true, true, 0f)).also { it.show() }
        } else {
            // Safe to call when no dialog exists; the null reference tells the next show to build
            // a new one.
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when there is no parent fragment or the parent does not implement
        // SmartUiMarker.
        parentMarker = parentFragment as? SmartUiMarker
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so the parent fragment is not held after the fragment leaves it.
        parentMarker = null
    }

    // 挂在 scrollView 上的任务，视图销毁时移除
    internal val deferredTask = FragmentDeferredTask(this, 0)

    // 各单元的课程 adapter，用于按 lessonSn 定点刷新进度
    private val lessonAdapters = ArrayList<SmartCourseLessonAdapter>()

    // 所有单元的 RecyclerView 共享同一个 ViewHolder 池
    private val sharedPool = RecyclerView.RecycledViewPool()

    /**
     * Registered during construction, because registerForActivityResult must be called before the
     * fragment reaches the created state.
     */
    internal val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SmartCourseListCallbacks(this))

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SmartCourseFragmentBinding =
        SmartCourseFragmentBinding.inflate(inflater, container, false)

    // 顶部卡片展开 / 收起动画时长
    private val showDurationMs = 300L
    internal val hideDurationMs = 250L

    // 滚动距离阈值（100dp）
    internal val scrollThresholdPx by lazy { (resources.displayMetrics.density * 100f).toInt() }

    internal var lastScrollY = 0

    /**
     * Sets up window, listeners and collectors, and lastly starts the first load, so the
     * collectors are already registered when the load emits.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.window?.let { EdgeToEdgeHelper.applyTo(it) }

        // 监听窗口焦点变化，onDestroyView 中移除
        val focusListener = WindowFocusListener(this, 4)
        // Stored so onDestroyView can remove this same instance from the view tree observer.
        windowFocusListener = focusListener
        this.view?.viewTreeObserver?.addOnWindowFocusChangeListener(focusListener)

        // 强制隐藏状态栏：系统栏重新出现时 post 任务再次隐藏
        val insetsCb: (View, WindowInsetsCompat) -> Unit = { _, insets ->
            if (insets.isVisible(WindowInsetsCompat.Type.systemBars())) {
                // Runs on every insets dispatch in which the system bars are visible, posting a
                // new task to the root view each time.
                this.view?.post(FragmentDeferredTask(this, 1))
            }
        }
        this.view?.let { ViewCompat.setOnApplyWindowInsetsListener(it, LessonInsetsListener(insetsCb)) }

        // The level button's click is handled by a dispatcher bound to this fragment.
        binding.btnLevel.setOnClickListener(ViewClickDispatcher(this, 21))

        // scrollView 顶部留出顶部卡片的高度
        val header = binding.rlHeader
        // If the header is not laid out yet, or a layout is pending, its height is not final, so
        // padding waits for a layout listener; otherwise the current height is used right away.
        if (!header.isLaidOut || header.isLayoutRequested) {
            header.addOnLayoutChangeListener(ListPaddingLayoutListener(this))
        } else {
            // The top padding equals the header height, so the first unit starts below the header
            // card instead of under it.
            _binding?.scrollView?.let { scrollView ->
                scrollView.setPadding(
                    scrollView.paddingLeft,
                    header.height,
                    scrollView.paddingRight,
                    scrollView.paddingBottom,
                )
            }
        }

        // A separate callbacks instance from the one given to the result launcher receives scroll
        // changes.
        binding.scrollView.setOnScrollChangeListener(SmartCourseListCallbacks(this))

        (activity as? UiEventMarker)?.let {
            // The title is taken from the Major tab's label.
            binding.tvTitle.text = (it as MainActivity).getString(MainTab.Major.labelRes)
        }

        // setLoading gets true only for LoadingState, so every other state closes the loading
        // dialog before the branches below run.
        collectStarted({ state ->
            setLoading(state is LoadingState)
            when (state) {
                is EmptyState, is LoadingState -> {
                    // Empty and loading both hide the list, the placeholder and the header.
                    binding.scrollView.isVisible = false
                    binding.placeholderView.visibility = View.GONE
                    binding.rlHeader.isVisible = false
                }
                is SuccessState2 -> {
                    binding.placeholderView.hide()
                    binding.scrollView.isVisible = true
                    binding.rlHeader.isVisible = true
                    binding.tvLevel.text = state.levelNumber

                    // 动态构建 units - 先清除旧视图
                    val container = binding.unitContainer
                    // The unit views and the adapter list are both emptied, so lessonAdapters
                    // holds exactly the adapters of the current units, in unit order.
                    container.removeAllViews()
                    lessonAdapters.clear()

                    // Each unit gets its own inflated section, adapter and horizontal
                    // RecyclerView, appended to the container in list order.
                    state.units.forEachIndexed { index, unitDto ->
                        val unitBinding = SmartCourseUnitSectionBinding.inflate(
                            layoutInflater, container, false
                        )

                        // 设置单元标题
                        unitBinding.tvUnitTitle.text = unitDto.unitTopic
                        // 只有第一个单元显示热门标记
                        unitBinding.tvHotBadge.visibility = if (index == 0) View.VISIBLE else View.GONE

                        // 创建 adapter
                        val adapter = SmartCourseLessonAdapter(
                            onGoLessonDetailClick = { lesson ->
                                // 防止快速多次点击
                                val now = SystemClock.elapsedRealtime()
                                if (now - lastClickTime < 600) {
                                    // lastClickTime is shared by both callbacks in every unit and
                                    // only changes on accepted taps, so a tap at 1000 ms is
                                    // accepted, one at 1500 ms is dropped, and one at 1700 ms is
                                    // accepted again.
                                    return@SmartCourseLessonAdapter
                                }
                                lastClickTime = now

                                if (lesson.locked) {
                                    // VIP / VIP+ 用户只提示，不拉锁课预览
                                    val user = AccountHelper.userInfo
                                    // A null user counts as non-VIP and goes on to the preview
                                    // request.
                                    val isVip = user?.isVip == true || user?.isVipPlus == true
                                    if (isVip) {
                                        ToastUtils.showShort(getString(R.string.common_locked_lesson_toast))
                                        return@SmartCourseLessonAdapter
                                    }
                                    // 普通用户：拉锁课预览
                                    viewModel.fetchLockedPreview(lesson.lessonSn)
                                    return@SmartCourseLessonAdapter
                                } else {
                                    // 记录点击的课程，返回列表时只刷新这一节的进度
                                    viewModel.lastLessonSn = lesson.lessonSn
                                    ARouter.getInstance()
                                        .build("/smart/detail")
                                        .withString("lessonSn", lesson.lessonSn)
                                        .navigation()
                                }
                            },
                            onCardClick = { lesson ->
                                // 防止快速多次点击
                                val now = SystemClock.elapsedRealtime()
                                if (now - lastClickTime < 600) {
                                    return@SmartCourseLessonAdapter
                                }
                                lastClickTime = now

                                if (lesson.locked) {
                                    // VIP / VIP+ 用户只提示，不拉锁课预览
                                    val user = AccountHelper.userInfo
                                    val isVip = user?.isVip == true || user?.isVipPlus == true
                                    if (isVip) {
                                        ToastUtils.showShort(getString(R.string.common_locked_lesson_toast))
                                        return@SmartCourseLessonAdapter
                                    }
                                    // 普通用户：拉锁课预览
                                    viewModel.fetchLockedPreview(lesson.lessonSn)
                                    return@SmartCourseLessonAdapter
                                } else {
                                    // 记录当前课堂信息
                                    val actionUrl = lesson.actions?.firstOrNull()?.jumpUrl
                                    if (actionUrl != null) {
                                        UploadHelper.navInfo = ClassroomNavInfo(
                                            url = actionUrl,
                                            source = "dalvovel",
                                            lessonName = lesson.lessonNumberLocal,
                                            lessonId = lesson.lessonId.toString(),
                                            lessonTopic = lesson.lessonTopic,
                                        )
                                    }
                                    // 100% 完成走报告
                                    if (lesson.progress >= 100) {
                                        val reportUrl = lesson.reportUrl.orEmpty()
                                        if (reportUrl.isNotEmpty()) {
                                            analytics.trackDalvovelLessonAction("report")
                                            RouterConfig.config
                                                .build("/h5/container")
                                                .withString("url", reportUrl)
                                                .navigation()
                                        }
                                    } else {
                                        // 未完成时进入回放
                                        val playbackUrl = lesson.actions?.firstOrNull()?.jumpUrl
                                        // This is the same first-action URL as actionUrl; with no
                                        // such URL the tap ends here without setting lastLessonSn.
                                        if (playbackUrl.isNullOrEmpty()) {
                                            return@SmartCourseLessonAdapter
                                        }
                                        // 记录点击的课程，返回列表时只刷新这一节的进度
                                        viewModel.lastLessonSn = lesson.lessonSn
                                        RouterConfig.config
                                            .build("/playback/root")
                                            .withString("url", playbackUrl)
                                            .withString("source", "dalvovel")
                                            .withString("lessonName", lesson.lessonName)
                                            .withString("lessonId", lesson.lessonId.toString())
                                            .withString("lessonTopic", lesson.lessonTopic)
                                            .navigation()
                                    }
                                }
                            },
                        )

                        // 标记建议学习的课程
                        adapter.selectedLessonId = state.suggestedFocusLessonSn

                        // 设置 RecyclerView，所有单元共享同一个 RecycledViewPool
                        unitBinding.rvLessons.apply {
                            // Units scroll horizontally inside the vertical scroll view.
                            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                            setHasFixedSize(true)
                            // Sharing one pool lets a holder that leaves the screen in one unit be
                            // reused by another unit's list.
                            setRecycledViewPool(sharedPool)
                            this.adapter = adapter
                        }

                        adapter.submitList(unitDto.lessons)
                        // The adapter is kept so progress events can find the lesson later without
                        // rebuilding the views.
                        lessonAdapters.add(adapter)

                        // 添加到容器
                        container.addView(unitBinding.root)

                        // Only the first unit scrolls to the suggested lesson.
                        if (index == 0) {
                            val focusIndex = state.suggestedFocusLessonIndex
                            // An index of 0 or 1 is left unscrolled; for example 5 posts a scroll
                            // and 1 does not. The runnable is posted so it runs after the list has
                            // been attached and laid out.
                            if (focusIndex != null && focusIndex >= 2) {
                                // 滑动到建议学习的课程
                                unitBinding.rvLessons.post(
                                    com.facebook.appevents.cloudbridge.m_2(unitBinding.rvLessons, focusIndex)
                                )
                            }
                        }
                    }
                }
                is ErrorState2 -> {
                    binding.scrollView.isVisible = false
                    // The retry action reloads through the view model, which leads back to a
                    // loading state and then success or error.
                    binding.placeholderView.showError(state.error) { viewModel.reload() }
                    binding.rlHeader.isVisible = false
                }
                else -> Unit
            }
        }, viewModel.uiStateFlow)

        // Handles the one-off events of the locked-preview request started from the lesson taps.
        collectLatestStarted({ event ->
            when (event) {
                is LoadingEvent -> setLoading(true)
                is SuccessState -> {
                    setLoading(false)
                    val data = event.data
                    // The preview payload is converted to parcelable arguments for the locked
                    // preview route.
                    val lockedPreviewArgs = DalvoVelLockedPreviewProviderImpl.toArgs(data)
                    ARouter.getInstance()
                        .build("/smart/locked_preview")
                        .withParcelable("args", lockedPreviewArgs)
                        .navigation(requireContext())
                }
                is ErrorState -> {
                    setLoading(false)
                    // Any failure shows the same short generic message; the lesson list is left as
                    // it is.
                    Snackbar.make(
                        binding.root,
                        getString(R.string.common_op_failed),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        }, viewModel.eventsFlow)

        // 单节课程进度变化时，在各单元 adapter 中找到该 lessonSn，只更新这一项
        collectLatestStarted({ ev ->
            for (adapter in lessonAdapters) {
                // The first adapter whose list holds this lessonSn wins; if none does, the event
                // changes nothing.
                val list = adapter.currentList
                val idx = list.indexOfFirst { it.lessonSn == ev.lessonSn }
                if (idx < 0) continue
                // A changed copy is submitted instead of editing the adapter's current list in
                // place, so the adapter can tell the one item changed.
                val newList = list.toMutableList()
                newList[idx] = newList[idx].copy(
                    progressStatus = ev.newProgressStatus,
                    progress = ev.newProgress,
                )
                adapter.submitList(newList)
                // Stops after the first match, so a lesson in the third unit leaves the adapters
                // after it unchecked.
                break
            }
        }, viewModel.progressEventsFlow)

        // 收到事件后移除粘性事件并刷新页面
        collectLatestStarted({
            // The sticky event is removed before reloading, so a later re-collection does not
            // deliver it and reload again.
            eventBus.removeSticky(ScopedEvent::class.java)
            viewModel.reload()
        }, eventBus.observeSticky(ScopedEvent::class.java))

        collectLatestStarted({
            eventBus.removeSticky(PurchaseSuccessEvent::class.java)
            viewModel.reload()
        }, eventBus.observeSticky(PurchaseSuccessEvent::class.java))

        // 带初始等级参数进入时只消费一次并加载该等级；否则首次进入时加载默认等级
        val initialLevelSn = arguments?.getString("arg_initial_level_sn")
        // The argument is removed after use, so a recreated view does not reload this level again.
        if (initialLevelSn != null) {
            arguments?.remove("arg_initial_level_sn")
            viewModel.selectedSn = initialLevelSn
            viewModel.loadEntry(initialLevelSn, showLoading = true)
        } else if (!viewModel.hasLoaded) {
            viewModel.hasLoaded = true
            viewModel.loadEntry(null, showLoading = true)
        }
    }

    /**
     * Cleanup runs before super.onDestroyView while view and _binding are still available.
     */
    override fun onDestroyView() {
        // 移除窗口焦点与 insets 监听
        windowFocusListener?.let { l ->
            view?.let { v -> if (v.viewTreeObserver.isAlive) v.viewTreeObserver.removeOnWindowFocusChangeListener(l) }
        }
        windowFocusListener = null
        // Removing the insets listener stops it from posting tasks to a view that is being
        // destroyed.
        view?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
        // 恢复系统栏显示
        activity?.window?.let { win ->
            WindowCompat.getInsetsController(win, win.decorView)
                .show(WindowInsetsCompat.Type.systemBars())
        }
        // 移除挂起的任务并停止顶部卡片动画
        _binding?.scrollView?.removeCallbacks(deferredTask)
        // Cancels a running header animation so it does not keep acting on the destroyed view.
        _binding?.rlHeader?.animate()?.cancel()
        // 清掉各单元的 adapter 引用
        lessonAdapters.clear()
        // 关闭并置空 loading 对话框，下次显示时重新创建
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }

    /**
     * When true, the header is to slide back in on the next resume, re-show or animateHeaderIn
     * call.
     */
    internal var pendingHeaderShow = false

    override fun onResume() {
        super.onResume()
        // A hidden fragment can still be resumed, so the header waits until it is visible.
        if (!isHidden && pendingHeaderShow) {
            animateHeaderIn()
        }
        // 从详情页返回时，只刷新上次点击的那节课的进度
        val clickedLessonSn = viewModel.lastLessonSn
        if (clickedLessonSn != null) {
            // 只消费一次
            viewModel.lastLessonSn = null
            // Launched in the view model's scope, so the refresh is not cancelled when the
            // fragment's view goes away.
            viewModel.viewModelScope.launch {
                viewModel.refreshClickedLessonProgress(clickedLessonSn)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing again reloads the whole list; hiding only scrolls back to the top, keeping the
        // loaded data.
        if (!hidden) {
            if (pendingHeaderShow) animateHeaderIn()
            // 重新显示时刷新课程数据
            viewModel.reload()
        } else {
            // 隐藏时滚回顶部
            _binding?.scrollView?.scrollTo(0, 0)
        }
    }

    // 顶部卡片滑回原位，并恢复底部栏
    internal fun animateHeaderIn() {
        // Returns early if nothing is pending or the view is gone; the flag is cleared only after
        // a view is found.
        if (!pendingHeaderShow) return
        val b = _binding ?: return
        pendingHeaderShow = false
        // Cancelling first stops an earlier animation from fighting this one over translationY.
        b.rlHeader.animate().cancel()
        // translationY 0 returns the header to its laid-out position over showDurationMs.
        b.rlHeader.animate().translationY(0f)
            .setDuration(showDurationMs)
            .setInterpolator(DecelerateInterpolator())
            .start()
        (activity as? UiActionMarker)?.let { (it as MainActivity).showBottomBars() }
    }

    /**
     * Elapsed-realtime time of the last accepted lesson tap, read by both click callbacks.
     */
    private var lastClickTime: Long = 0

    // 窗口焦点变化监听，onDestroyView 中移除
    private var windowFocusListener: WindowFocusListener? = null

}
