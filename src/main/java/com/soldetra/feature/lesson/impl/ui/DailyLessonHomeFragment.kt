/*
 * Drives a daily-lesson home screen. It keeps the system bars hidden while shown and turns the
 * view model's UI state into a course-type selector, sections of horizontal card lists, and
 * loading, error or empty placeholders. It also offers a one-time welcome dialog for time-limited
 * free usage. State flows collected in onViewCreated feed renderUiState, which either rebuilds the
 * section container as alternating header and RecyclerView children or updates the existing
 * adapters in place, so cardAdapters, pendingScrolls and sections must stay in step with those
 * children. Card taps lead to pay screens for locked cards or to router paths for open ones, and
 * onDestroyView removes what onViewCreated registered.
 */
package com.soldetra.feature.lesson.impl.ui

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.soldetra.core.common.ui.BaseActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackWelcomePopup
import com.soldetra.core.common.AccountHelper
import com.soldetra.feature.main.impl.ui.MainActivity
import com.soldetra.core.data.usage.UsageTimerState
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.core.designsystem.showUsageWelcome
import com.soldetra.feature.lesson.impl.data.repository.CourseContentCard
import com.soldetra.feature.lesson.impl.data.repository.CourseContentSection
import com.soldetra.feature.lesson.impl.data.repository.CourseTypeOption
import com.soldetra.feature.lesson.impl.databinding.DailyLessonHomeFragmentBinding
import com.soldetra.feature.lesson.impl.databinding.DailyLessonPopupCourseTypeBinding
import com.soldetra.feature.lesson.impl.databinding.DailyLessonSectionHeaderBinding
import com.soldetra.feature.pay.api.PayHomeEntry
import com.soldetra.feature.pay.api.PayIntercepterArgs
import com.ninetripods.sydialoglib.SYDialog
import dagger.hilt.android.AndroidEntryPoint
import app.config.RouterConfig
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

/**
 * View-bound state here (adapters, listeners, dialogs, pending scrolls) lives only from
 * onViewCreated to onDestroyView, which clears each piece so the next view starts from an empty
 * build.
 */
@AndroidEntryPoint
class DailyLessonHomeFragment : Hilt_DailyLessonHomeFragment<DailyLessonHomeFragmentBinding>() {

    val viewModel: DailyLessonHomeViewModel by viewModels()
    /**
     * Elapsed-realtime milliseconds of the last accepted card tap; onLessonCardClick drops taps
     * that arrive within 600 ms of it.
     */
    private var lastClickTime = 0L
    /**
     * Non-null means the selector treats the popup as open: the selector click toggles on this
     * value, and hidePopup resets it to null.
     */
    internal var courseTypePopup: PopupWindow? = null
    /**
     * Code of the selected course type, set by renderUiState. With "COURSE_365", locked cards go
     * to the pay interceptor instead of the VIP pay page, and the matching popup row is drawn in
     * bold.
     */
    internal var courseType: String? = null

    @Inject
    lateinit var analytics: AnalyticsTracker

    /** 100dp 对应的像素值 */
    private val scrollThresholdPx: Int by lazy {
        (100 * resources.displayMetrics.density).toInt()
    }

    /**
     * Created lazily by setLoadingVisible(true) and dropped on hide, so each loading phase gets a
     * fresh dialog.
     */
    private var loadingOverlay: LoadingDialog? = null

    /**
     * Reference to the shown welcome dialog. Its own onDismiss callback clears it, as do leaving
     * free mode and onDestroyView.
     */
    private var welcomeDialog: SYDialog? = null
    /**
     * True while the bottom bar is slid down by its own height; the layout listener and
     * showBottomBar both read it.
     */
    private var bottomBarHidden = false

    private var retryCount = 0

    /**
     * Kept so onDestroyView can remove the exact listener instance that was added.
     */
    private var focusChangeListener: ViewTreeObserver.OnWindowFocusChangeListener? = null

    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    /** 每个 section 对应的卡片 adapter */
    private val cardAdapters = ArrayList<DailyLessonCardAdapter>()

    /**
     * A field of the fragment, not of the view, so it survives full rebuilds of the section
     * container and later views.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * 待滚动的 (RecyclerView, targetPosition) 列表。
     */
    internal val pendingScrolls = ArrayList<Pair<RecyclerView, Int>>()

    /** 当前已渲染的章节内容 */
    private var sections: List<CourseContentSection> = emptyList()

    /** 课程类型选项 */
    private var courses: List<CourseTypeOption> = emptyList()

    /**
     * attachToParent is false because the fragment machinery adds the returned root itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DailyLessonHomeFragmentBinding {
        return DailyLessonHomeFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Posted 50 ms after each scroll change and removed by the next one, so the bottom bar comes
     * back once scrolling pauses for 50 ms.
     */
    private val scrollRunnable: Runnable = Runnable { showBottomBar() }

    /**
     * Removing from a ViewTreeObserver that is no longer alive throws IllegalStateException, hence
     * the isAlive check.
     */
    override fun onDestroyView() {
        focusChangeListener?.let { listener ->
            view?.viewTreeObserver?.takeIf { it.isAlive }?.removeOnWindowFocusChangeListener(listener)
        }
        focusChangeListener = null
        // 清除 WindowInsets 监听
        view?.let { v -> ViewCompat.setOnApplyWindowInsetsListener(v, null) }
        // 恢复显示系统栏
        activity?.window?.let { window ->
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            // Bars are shown again so the host window does not stay in immersive mode after this
            // view is gone.
            insetsController.show(WindowInsetsCompat.Type.systemBars())
        }
        // Cancels the pending show and any running animation so nothing moves the bottom bar once
        // the view is destroyed.
        binding.scrollView.removeCallbacks(scrollRunnable)
        layoutChangeListener?.let { binding.bottomBar.removeOnLayoutChangeListener(it) }
        layoutChangeListener = null
        binding.bottomBar.animate().cancel()
        // Emptying sections makes the next renderUiState see differing section ids and do a full
        // build on the new view.
        cardAdapters.clear()
        pendingScrolls.clear()
        sections = emptyList()
        hidePopup()
        loadingOverlay?.dismiss()
        loadingOverlay = null
        welcomeDialog?.dismiss()
        welcomeDialog = null
        super.onDestroyView()
    }

    /**
     * Show/hide transactions do not call onResume, so becoming visible refreshes here instead.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) return
        refreshContent()
        // Retried because showWelcomeDialog returns early while the fragment is hidden.
        showWelcomeDialog(viewModel.usageSummaryFlow.value, null)
    }

    override fun onResume() {
        super.onResume()
        // While hidden, onHiddenChanged does the refresh when the fragment is shown again.
        if (isHidden) return
        val user = AccountHelper.userInfo
        if (user?.isVip == true) {
            viewModel.usageTimerManager.expire()
        }
        refreshContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The category argument is copied onto the view model, which keeps it and uses it to pick
        // the title.
        arguments?.getString("category")?.let { category ->
            viewModel.category = category
        }
        // "WORDS" picks one title string; any other category, null included, picks the other.
        binding.tvTitle.setText(
            if (viewModel.category == "WORDS") 2132018202 else 2132018197
        )
        (activity as? BaseActivity)?.hideSystemBars()

        // 窗口重新获得焦点时再次隐藏系统栏
        val focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) {
                (activity as? BaseActivity)?.hideSystemBars()
            }
        }
        focusChangeListener = focusListener
        // Paired with the removal in onDestroyView.
        getView()?.viewTreeObserver?.addOnWindowFocusChangeListener(focusListener)

        // 系统栏露出时（OnApplyWindowInsetsListener 在 systemBars 可见时触发）异步重新隐藏
        val insetsCb: (View, WindowInsetsCompat) -> Unit = { _, insets ->
            if (insets.isVisible(WindowInsetsCompat.Type.systemBars())) {
                // When the insets report visible system bars, the hide is posted so it runs after
                // the current insets dispatch ends.
                getView()?.post {
                    (activity as? BaseActivity)?.hideSystemBars()
                }
            }
        }
        getView()?.let { rootView ->
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
                insetsCb(v, insets)
                // Insets are returned unconsumed so child views still receive them.
                insets
            }
        }

        // The placeholder toggles scrollView between content and its loading, error and empty
        // states.
        binding.placeholderView.setContentViews(binding.scrollView)

        val user = AccountHelper.userInfo
        LogUtils.e("OKHttp", "isVip = ${user?.isVip == true}")

        // Initial value only; the usage collector below sets this visibility again from isFree.
        binding.btnTimer.visibility = if (AccountHelper.userInfo?.isVip == true) View.GONE else View.VISIBLE
        ClickUtils.applySingleDebouncing(binding.btnTimer) { }
        // Toggles the popup. The arrow turns to 180 degrees while the popup is open, and hidePopup
        // turns it back to 0.
        ClickUtils.applySingleDebouncing(binding.llCourseTypeSelector) {
            if (courseTypePopup != null) {
                hidePopup()
            } else {
                binding.ivCourseTypeArrow.rotation = 180f
                showCourseTypePopup()
            }
        }

        // If the bar's height changes while hidden, the translation follows the new height so the
        // bar stays fully off-screen, for example 56 to 64 px sets translationY to 64.
        val layoutListener = View.OnLayoutChangeListener { v, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (bottomBarHidden && bottom - top != oldBottom - oldTop) {
                v.translationY = (bottom - top).toFloat()
            }
        }
        layoutChangeListener = layoutListener
        binding.bottomBar.addOnLayoutChangeListener(layoutListener)

        // Each scroll change cancels the pending show. The bar hides only past the threshold,
        // while moving down and when not already hidden. The reposted runnable then shows it again
        // after a 50 ms pause, so even downward scrolling brings it back when it stops.
        binding.scrollView.setOnScrollChangeListener { _: NestedScrollView, _, scrollY, _, oldScrollY ->
            binding.scrollView.removeCallbacks(scrollRunnable)
            // At density 2.75 the threshold is 275 px: going from 300 to 320 hides the bar, while
            // going from 320 to 300 never does.
            if (scrollY > scrollThresholdPx && scrollY > oldScrollY && !bottomBarHidden) {
                bottomBarHidden = true
                binding.bottomBar.animate().cancel()
                binding.bottomBar.animate()
                    .translationY(binding.bottomBar.height.toFloat())
                    .setDuration(300)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
            binding.scrollView.postDelayed(scrollRunnable, 50)
        }

        // The welcome dialog is retried after each render because its course-type fallback reads
        // selectedCourseTypeCode and defaultCourseTypeCode from this state.
        collectLatestStarted({ uiState ->
            renderUiState(uiState)
            showWelcomeDialog(viewModel.usageSummaryFlow.value, null)
        }, viewModel.uiState)
        collectLatestStarted({ usage ->
            val binding = binding
            if (usage.isFree) {
                binding.btnTimer.visibility = View.VISIBLE
                // A null remainSeconds counts as 0. For example, 125 seconds shows "2:05", and 0
                // or less shows "00:00".
                val totalSeconds = (usage.remainSeconds ?: 0).toLong()
                binding.tvTimer.text = if (totalSeconds > 0L) {
                    val minutes = totalSeconds / 60
                    val seconds = totalSeconds % 60
                    String.format(Locale.US, "%d:%02d", minutes, seconds)
                } else "00:00"
            } else {
                binding.btnTimer.visibility = View.GONE
            }

            // 不再限时，立即关闭欢迎弹窗并置空
            if (!usage.isFree) {
                welcomeDialog?.dismiss()
                welcomeDialog = null
            }

            showWelcomeDialog(usage, null)
        }, viewModel.usageSummaryFlow)

        // A course selection passes its code as the target, so the dialog checks that type rather
        // than the rendered selection.
        collectLatestStarted({ triggerCourseType ->
            showWelcomeDialog(viewModel.usageSummaryFlow.value, triggerCourseType)
        }, viewModel.courseSelectionFlow)

        // A refresh event rebinds every card, since it does not say which card changed.
        collectLatestStarted({ _ ->
            cardAdapters.forEach { adapter ->
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }
        }, viewModel.refreshEvents)
        collectLatestStarted({ event ->
            ToastUtils.showShort(event.message)
        }, viewModel.errorEvents)

        // The flag lives on the view model, so a recreated view does not request the initial load
        // again.
        val model = viewModel
        if (!model.initialLoadTriggered) {
            model.initialLoadTriggered = true
            model.refreshAllData(true)
        }
        // A further attempt, in case the flows already held values before this view was ready.
        showWelcomeDialog(viewModel.usageSummaryFlow.value, null)
    }

    private fun renderUiState(state: DailyLessonHomeUiState) {
        val binding = binding

        // ── 课程类型选择器 ──
        courses = state.courseTypes
        // Falls back to the first option when no code matches; with no options, selected and
        // courseType become null.
        val selected = state.courseTypes.firstOrNull { it.code == state.selectedCourseTypeCode }
            ?: state.courseTypes.firstOrNull()
        courseType = selected?.code
        binding.tvTitle.setText(
            if (viewModel.category == "WORDS") 2132018202 else 2132018197
        )

        // A blank name falls back to the code. The selector appears only with a non-empty label
        // and more than one option; otherwise any open popup is closed.
        val selectedName = selected?.name?.takeIf { it.isNotBlank() } ?: selected?.code
        val showSelector = !selectedName.isNullOrEmpty() && state.courseTypes.size > 1
        binding.llCourseTypeSelector.visibility = if (showSelector) View.VISIBLE else View.GONE
        if (showSelector) {
            binding.tvCourseType.text = selectedName
        } else hidePopup()

        // ── 章节内容 ──
        val newSections = state.contentSections
        // An empty section list never clears what is rendered, and a list equal to the current one
        // (by List.equals) skips all work.
        if (newSections.isNotEmpty() && newSections != sections) {
            // A full build happens when the id sequence or the adapter count differs. For example,
            // ids [a,b] to [a,c] rebuilds, while [a,b] with changed cards updates in place.
            val needFullBuild = sections.map { it.sectionId } != newSections.map { it.sectionId }
                || cardAdapters.size != newSections.size

            sections = newSections

            if (needFullBuild) {
                // 全量构建：移除旧 UI → 创建所有 section + card adapter
                binding.sectionContainer.removeAllViews()
                cardAdapters.clear()
                pendingScrolls.clear()

                // Children are added in pairs, header then RecyclerView, which the in-place branch
                // relies on when it reads indices i*2 and i*2+1.
                for (section in newSections) {
                    val ctx = context ?: continue
                    val headerBinding = DailyLessonSectionHeaderBinding.inflate(
                        LayoutInflater.from(ctx), binding.sectionContainer, false
                    )
                    headerBinding.tvSectionTitle.text = section.sectionName
                    // The first tag with a non-blank label becomes the badge; with none, the badge
                    // is hidden and its text emptied.
                    val hotBadge = section.tags.firstOrNull { !it.label.isBlank() }
                    headerBinding.tvHotBadge.apply {
                        visibility = if (hotBadge != null) View.VISIBLE else View.GONE
                        text = hotBadge?.label ?: ""
                    }
                    binding.sectionContainer.addView(headerBinding.root)

                    val horizontalPadding = resources.getDimensionPixelSize(2131165719)
                    val paddingEnd = resources.getDimensionPixelSize(2131165720)
                    val verticalGap = resources.getDimensionPixelSize(2131165718)

                    // Nested scrolling is off so the outer NestedScrollView owns vertical
                    // scrolling. Unclipped padding lets cards draw into the side padding while
                    // scrolling.
                    val sectionRv = RecyclerView(ctx).apply {
                        layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply { bottomMargin = verticalGap }
                        setPadding(horizontalPadding, 0, paddingEnd, 0)
                        layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
                        setHasFixedSize(true)
                        (itemAnimator as? SimpleItemAnimator)
                            ?.supportsChangeAnimations = false
                        clipToPadding = false
                        clipChildren = false
                        isNestedScrollingEnabled = false
                        // 共享 RecycledViewPool：所有 section 复用同一组 ViewHolder
                        setRecycledViewPool(recycledViewPool)
                    }

                    // The first callback goes through onLessonCardClick, with its debounce. The
                    // second does the routing inline: locked cards go to payment by course type,
                    // cards at 100% or more go through onLessonCardClick, and others open their
                    // action jumpUrl.
                    val cardAdapter = DailyLessonCardAdapter(
                        { item -> onLessonCardClick(item) },
                        { item ->
                            val cardContext = context
                            if (cardContext != null) {
                                if (item.locked) {
                                    if (courseType == "COURSE_365") {
                                        val args = PayIntercepterArgs(item.toPayLesson())
                                        RouterConfig.config.build("/pay/intercepter")
                                            .withParcelable("intercepter_args", args)
                                            .navigation(cardContext)
                                        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                                    } else {
                                        navigateToVipPay()
                                    }
                                } else if ((item.progress?.completedPercent ?: 0) >= 100) {
                                    onLessonCardClick(item)
                                } else {
                                    val classroomContext = context
                                    val jumpUrl = item.action?.jumpUrl
                                    if (classroomContext != null && jumpUrl != null) {
                                        val cardId = item.cardId
                                        // An https jumpUrl opens the playback route. Its lessonId
                                        // falls back from firstLessonId to action, then
                                        // listAction, then cardId, the same order as toPayLesson.
                                        if (jumpUrl.startsWith("https")) {
                                            RouterConfig.config.build("/playback/root")
                                                .withString("url", jumpUrl)
                                                .withString("lessonId", item.firstLessonId?.toString()
                                                    ?: item.action?.lessonId?.toString()
                                                    ?: item.listAction?.lessonId?.toString()
                                                    ?: item.cardId)
                                                .withString("source", "365_COURSE")
                                                .withString("lessonName", item.title.takeIf { it.isNotBlank() })
                                                .navigation()
                                        } else if (!navigateToJumpUrl(jumpUrl, requireActivity() as BaseActivity, "navigateToClassroom")) {
                                            Timber.tag("LessonHome")
                                                .w("navigateToClassroom ignored, jumpUrl is empty. cardId=%s", cardId)
                                            ToastUtils.showShort(getString(2132017623))
                                        }
                                    }
                                }
                            }
                        },
                    )
                    sectionRv.adapter = cardAdapter

                    val items = section.toCardItems()
                    cardAdapter.submitList(items)
                    cardAdapters.add(cardAdapter)
                    binding.sectionContainer.addView(sectionRv)

                    // The first highlighted card is scrolled to after layout and is also recorded
                    // so refreshContent can replay the scroll.
                    val openIndex = items.indexOfFirst { it.isHighlight }
                    if (openIndex >= 0) {
                        pendingScrolls.add(sectionRv to openIndex)
                        sectionRv.post { sectionRv.smoothScrollToPosition(openIndex) }
                    }
                }
            } else {
                // 增量更新：只更新已存在的 card adapter，避免重建所有 RecyclerView
                var openChanged = false
                // Pending scrolls are rebuilt from the new highlights, in section order.
                pendingScrolls.clear()
                for ((i, section) in newSections.withIndex()) {
                    val headerLayout = binding.sectionContainer.getChildAt(i * 2) // 偶数位是 header，奇数位是 RecyclerView
                    // Bindings are not kept for headers, so their text views are looked up by id
                    // on the header view.
                    headerLayout?.findViewById<TextView>(2131428698)?.text = section.sectionName
                    val hotBadge = section.tags.firstOrNull { !it.label.isBlank() }
                    headerLayout?.findViewById<TextView>(2131428653)?.apply {
                        visibility = if (hotBadge != null) View.VISIBLE else View.GONE
                        text = hotBadge?.label ?: ""
                    }

                    // 更新对应 card adapter 的数据
                    cardAdapters.getOrNull(i)?.let { adapter ->
                        val oldItems = adapter.currentList
                        val newItems = section.toCardItems()
                        // Once any section's card order or highlighted card differs, every
                        // recorded scroll is replayed, not only the one that changed.
                        if (!openChanged) {
                            openChanged = oldItems.map { it.card.cardId } != newItems.map { it.card.cardId }
                                || oldItems.find { it.isHighlight }?.card?.cardId != newItems.find { it.isHighlight }?.card?.cardId
                        }
                        adapter.submitList(newItems)
                        val sectionRv = binding.sectionContainer.getChildAt(i * 2 + 1) as? RecyclerView
                        val openIndex = newItems.indexOfFirst { it.isHighlight }
                        if (sectionRv != null && openIndex >= 0) {
                            pendingScrolls.add(sectionRv to openIndex)
                        }
                    }
                }
                // Posted to run after the submitted lists lay out, and null-checked because the
                // view may be gone by then.
                if (openChanged) _binding?.sectionContainer?.post {
                    runPendingScrolls()
                }
            }
        }

        // ── 加载状态 ──
        val loading = state.isLoading
        // The overlay and the loading placeholder appear only before content has first been shown,
        // so later loads refresh silently.
        val hasLoaded = state.hasShownContent
        setLoadingVisible(loading && !hasLoaded)
        if (loading && !hasLoaded) {
            binding.placeholderView.showLoading()
        } else {
            val error = state.error
            // An error replaces the screen only when no sections arrived, and retry forces a full
            // reload. The empty state needs content to have been shown once.
            if (error != null && newSections.isEmpty()) {
                setLoadingVisible(false)
                binding.placeholderView.showError(error) { viewModel.refreshAllData(true) }
            } else if (!loading && newSections.isEmpty() && hasLoaded) {
                setLoadingVisible(false)
                binding.placeholderView.showEmpty()
            } else {
                binding.placeholderView.showContent()
            }
        }
    }

    /**
     * Every check below returns silently. The host class name must equal the MainActivity name
     * exactly, so subclasses do not qualify.
     */
    fun showWelcomeDialog(usage: UsageTimerState, targetCourseType: String?) {
        val currentActivity = activity
        if (currentActivity == null ||
            currentActivity.javaClass.name != "com.soldetra.feature.main.impl.ui.MainActivity" ||
            isHidden || !isVisible
        ) return
        if (!usage.isFree) return
        val remainingSeconds = (usage.remainSeconds ?: 0).toLong().coerceAtLeast(0L)
        if (remainingSeconds <= 0L) return
        val hostActivity = activity ?: return
        if (hostActivity.isFinishing) return
        val courseTypeKey = targetCourseType
            ?: viewModel.uiState.value.selectedCourseTypeCode
            ?: viewModel.uiState.value.defaultCourseTypeCode
        if (courseTypeKey.isNullOrEmpty()) return
        // The usage timer's bizCode must be the course type being checked.
        if (usage.bizCode != courseTypeKey) return
        // 每种课程类型只弹一次
        if (!viewModel.handledCourseCodes.add(courseTypeKey)) return

        // For example, 90 seconds gives "1:30". The span covers the first place that text appears
        // in the message, and if it is absent the message stays plain.
        val timeText = String.format(
            Locale.US, "%d:%02d", (remainingSeconds / 60).toInt(), (remainingSeconds % 60).toInt()
        )
        val message = getString(2132017625, timeText)
        val builder = SpannableStringBuilder(message)
        val start = message.indexOf(timeText)
        if (start != -1) {
            val end = start + timeText.length
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#F9724D")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(TextAppearanceSpan(hostActivity, 2132083035), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Any earlier dialog is closed first, so at most one is tracked.
        welcomeDialog?.dismiss()
        welcomeDialog = hostActivity.showUsageWelcome(
            message = builder,
            onConfirm = { analytics.trackWelcomePopup() },
            onDismiss = { welcomeDialog = null },
        )
    }

    /**
     * elapsedRealtime is monotonic, so wall-clock changes do not affect the debounce. A tap
     * consumes the 600 ms window even when the context is null.
     */
    fun onLessonCardClick(card: CourseContentCard) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        if (elapsedRealtime - lastClickTime < 600L) return
        lastClickTime = elapsedRealtime
        val ctx = context ?: return
        if (card.locked) {
            if (courseType == "COURSE_365") {
                val args = PayIntercepterArgs(card.toPayLesson())
                RouterConfig.config.build("/pay/intercepter")
                    .withParcelable("intercepter_args", args)
                    .navigation(ctx)
                activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else {
                navigateToVipPay()
            }
        } else {
            val cardId = card.cardId
            // listAction's jumpUrl is preferred over action's.
            val jumpUrl = card.listAction?.jumpUrl ?: card.action?.jumpUrl
            if (!navigateToJumpUrl(jumpUrl, requireActivity() as BaseActivity, "onLessonCardClick")) {
                Timber.tag("LessonHome")
                    .w("onLessonCardClick ignored, both listAction/action jumpUrl are empty. cardId=%s", cardId)
                ToastUtils.showShort(getString(2132017623))
            }
        }
    }

    /**
     * Resets to the top, reveals the bar, replays the highlight scrolls, and starts the false-flag
     * refresh only when no refresh job is active.
     */
    fun refreshContent() {
        // 确保首页从顶部开始显示，不留上次滚动位置
        _binding?.scrollView?.scrollTo(0, 0)
        if (bottomBarHidden) {
            showBottomBar()
        }
        runPendingScrolls()
        val model = viewModel
        val job = model.refreshJob
        if (job == null || !job.isActive) {
            model.refreshAllData(false)
        }
    }

    /**
     * Skipped when the activity is gone or finishing; otherwise the pay home opens with fixed
     * source and entry extras.
     */
    private fun navigateToVipPay() {
        val activity = activity ?: return
        if (activity.isFinishing) return
        ARouter.getInstance()
            .build("/pay/home")
            .withString("source", "daily_lesson_time_limit")
            .withString("entry", PayHomeEntry.STUDY_TIME.rawValue)
            .navigation()
    }

    /**
     * Each scroll is posted to run after layout. The list is not cleared here, so repeated calls
     * replay the same scrolls.
     */
    internal fun runPendingScrolls() {
        pendingScrolls.forEach { (rv, pos) ->
            rv.post { rv.smoothScrollToPosition(pos) }
        }
    }

    /**
     * Does nothing unless the bar is hidden; it also asks MainActivity to show its bars.
     */
    private fun showBottomBar() {
        if (!bottomBarHidden) return
        bottomBarHidden = false
        binding.bottomBar.animate().cancel()
        binding.bottomBar.animate()
            .translationY(0f)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .start()
        (activity as? MainActivity)?.showBottomBars()
    }

    /**
     * The course-type popup under the selector: one row per option, the current one in bold. A pick goes
     * through [LessonClickListener]; closing the popup turns the arrow back ([LessonPopupDismissListener]).
     */
    private fun showCourseTypePopup() {
        val ctx = context ?: return
        val popupBinding = DailyLessonPopupCourseTypeBinding.inflate(LayoutInflater.from(ctx))
        // 12 dp of padding on every side of each row.
        val padding = (12 * resources.displayMetrics.density).toInt()
        for (option in courses) {
            val row = TextView(ctx).apply {
                text = option.name.ifBlank { option.code }
                setPadding(padding, padding, padding, padding)
                setTypeface(typeface, if (option.code == courseType) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
                setOnClickListener(LessonClickListener(this@DailyLessonHomeFragment, option, 2))
            }
            popupBinding.llCourseTypeOptions.addView(row)
        }
        // A focusable PopupWindow is dismissed by taps outside it.
        val popup = PopupWindow(popupBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setOnDismissListener(LessonPopupDismissListener(this))
        // Stored before showing so a second selector tap finds the popup and closes it.
        courseTypePopup = popup
        popup.showAsDropDown(binding.llCourseTypeSelector)
    }

    /**
     * Works when no popup is open and after the binding is gone; it always returns the arrow to 0
     * degrees.
     */
    internal fun hidePopup() {
        courseTypePopup?.dismiss()
        courseTypePopup = null
        _binding?.ivCourseTypeArrow?.rotation = 0f
    }

    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            // Nothing is shown when the fragment is detached or not added, so no dialog is created
            // without a host.
            if (!isAdded || isDetached) return
            val ctx = activity ?: return
            val overlay = loadingOverlay ?: LoadingDialog(ctx, true, true, 0f).also { loadingOverlay = it }
            if (!overlay.isShowing()) {
                overlay.show()
            }
        } else {
            loadingOverlay?.dismiss()
            loadingOverlay = null
        }
    }

    private companion object {
        /**
         * Returns true once navigation is requested for the trimmed path. A null or blank path
         * logs a warning and returns false, which lets callers show their toast.
         */
        fun navigateToJumpUrl(
            jumpUrl: String?,
            activity: BaseActivity,
            source: String,
        ): Boolean {
            val trimmedJumpUrl = jumpUrl?.trim().orEmpty()
            if (trimmedJumpUrl.isEmpty()) {
                Timber.tag("LessonHome").w("%s jumpUrl is empty", source)
                return false
            }
            LogUtils.dTag("LessonHome", "$source jumpUrl = $trimmedJumpUrl")
            RouterConfig.config.build(trimmedJumpUrl)
                .navigation(activity)
            return true
        }

        fun CourseContentSection.toCardItems(): List<LessonCardItem> {
            // A null or blank highlight id flags no card; otherwise every card whose id matches is
            // flagged.
            val openId = highlight?.cardId?.takeIf { it.isNotBlank() }
            return cards.map { card -> LessonCardItem(card, openId != null && card.cardId == openId) }
        }

        /**
         * Blank strings become null, and only non-blank String entries of words and sentences are
         * kept.
         */
        fun CourseContentCard.toPayLesson(): PayIntercepterArgs.Lesson {
            return PayIntercepterArgs.Lesson(
                firstLessonId?.toString()
                    ?: action?.lessonId?.toString()
                    ?: listAction?.lessonId?.toString()
                    ?: cardId,
                title.takeIf { it.isNotBlank() },
                titleLocalized?.takeIf { it.isNotBlank() },
                coverImg?.takeIf { it.isNotBlank() },
                words.filterIsInstance<String>().filter { it.isNotBlank() },
                sentences.filterIsInstance<String>().filter { it.isNotBlank() },
                guideText?.takeIf { it.isNotBlank() },
            )
        }
    }
}
