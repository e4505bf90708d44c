/*
 * Runs the learn page's horizontal lesson-card carousel: it wires the header controls, sizes the
 * header and list through layout listeners, and renders ViewModel flows collected in observeState.
 * Each scroll delta rescales card extras, adds to a distance that hides the header and bottom bars
 * once, and re-posts tabUpdateRunnable. When scrolling settles, the page snaps by hand, marks the
 * centered card selected and schedules tabAnimRunnable. Showing the page again (onResume or
 * unhide) resets that scroll state, takes any levelSn extra from the host Intent, refreshes data
 * and reconsiders the welcome dialog. Card taps route by course type and lock state.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import android.content.Context
import android.content.Intent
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
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.PopupWindow
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.classroom.ClassroomNavInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackChangeCourse
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.ui.UiActionMarker
import app.config.RouterConfig
import com.soldetra.core.data.usage.UsageTimerState
import com.soldetra.core.designsystem.AnalyticsClickListener
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.core.designsystem.showUsageWelcome
import com.soldetra.core.webview.container.IH5Pager
import com.soldetra.core.webview.container.IntentFlag
import com.soldetra.core.webview.container.PAGE_TRACKER_PREFIX_LESSON_HOME
import com.soldetra.feature.lesson.impl.BuildConfig
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.lesson.impl.databinding.LearnPageFragmentBinding
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnPageTab
import com.soldetra.feature.main.impl.ui.MainActivity
import com.soldetra.feature.pay.api.PayIntercepterArgs
import com.ninetripods.sydialoglib.SYDialog
import dagger.hilt.android.AndroidEntryPoint
import feature.learnpage.model.GetLearnPageParams
import feature.learnpage.model.LearnCard
import app.task3.UploadHelper
import app.async.CenterScrollRunnable
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max

/**
 * Hilt supplies analytics, and the route path lets other screens open this page through the
 * router.
 */
@AndroidEntryPoint
@Route(path = "/smart/completed")
class LearnPageFragment : Hilt_LearnPageFragment<LearnPageFragmentBinding>() {

    @Inject
    lateinit var analytics: AnalyticsTracker

    internal val viewModel: LearnPageViewModel by viewModels()
    /**
     * The snap helper is never attached to the RecyclerView; it only finds the centered child and
     * measures the remaining distance, and onScrollStateChanged performs the snap itself.
     */
    private val snapHelper = LinearSnapHelper()
    /**
     * Shared by every manual snap scroll so each one decelerates the same way.
     */
    private val scrollInterpolator = DecelerateInterpolator()

    /**
     * Registered in a property initializer so registration happens before the fragment starts, as
     * the Activity Result API requires; the welcome dialog's close action hands it to the H5
     * opener.
     */
    internal val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LearnResultCallback(this))

    /**
     * Created in onViewCreated; scrollToCurrentCard and updateSelectedCard read it, so they must
     * not run before the view exists.
     */
    internal lateinit var cardAdapter: LearnCardAdapter

    private var loadingDialog: LoadingDialog? = null
    /**
     * Kept separate from loadingDialog so hiding one spinner never closes the other; both are
     * dismissed in onDestroyView.
     */
    internal var pendingDialog: LoadingDialog? = null
    internal var welcomeDialog: SYDialog? = null
    /**
     * Set when the horizontal scroll distance passes the threshold; while true the header sits
     * translated up and the bottom bars are hidden, and showHeader or onDestroyView undoes both.
     */
    internal var headerHidden = false
    /**
     * Sums absolute dx since the last reset, so scrolling back and forth counts toward hiding the
     * header just like scrolling one way.
     */
    internal var scrollDistance = 0
    /**
     * 100dp in pixels, for example 275px at density 2.75; lazy because resources need an attached
     * context.
     */
    private val scrollThresholdPx by lazy { (100 * resources.displayMetrics.density).toInt() }
    /**
     * Consumed by scrollToCurrentCard only when it actually posts a centering scroll.
     */
    internal var needsCardScroll = false // 是否需要滚到当前课程卡片

    /**
     * Stays 0 until onViewCreated reads the dimension, and applyCarouselScale does nothing while
     * it is 0.
     */
    internal var cardGap = 0
    private var edgePadding = 0

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LearnPageFragmentBinding =
        LearnPageFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val contentViews = arrayOf(binding.rvCards)
        binding.placeholderView.setContentViews(*contentViews)

        with(binding) {
            // Each control is debounced so rapid repeat taps produce one click.
            ClickUtils.applySingleDebouncing(llLevelSelector, LearnPageClickListener(this@LearnPageFragment, 1))
            ClickUtils.applySingleDebouncing(llRightSelector, LearnPageClickListener(this@LearnPageFragment, 0))
            ClickUtils.applySingleDebouncing(tvCourseTypeFirst, LearnPageClickListener(this@LearnPageFragment, 2))
            ClickUtils.applySingleDebouncing(tvCourseTypeSecond, LearnPageClickListener(this@LearnPageFragment, 3))
            ClickUtils.applySingleDebouncing(btnTimer, AnalyticsClickListener(5))
        }

        val headerBaseHeightPx = resources.getDimensionPixelSize(R.dimen.learn_header_height)
        val headerTabsStackHeightPx = resources.getDimensionPixelSize(R.dimen.learn_header_tabs_stack_height)
        // 600dp smallest width is the usual large-screen breakpoint; the flag goes to both layout
        // listeners below.
        val isExpanded = resources.configuration.smallestScreenWidthDp >= 600
        val resizeHeader = LayoutReapplyListener(this, headerBaseHeightPx, isExpanded, headerTabsStackHeightPx, 0)
        binding.headerContainer.addOnLayoutChangeListener(resizeHeader)
        // Same inputs as the header listener except the final argument, so the list can react to
        // its own size changes too.
        val resizeContent = LayoutReapplyListener(this, headerBaseHeightPx, isExpanded, headerTabsStackHeightPx, 1)
        binding.rvCards.addOnLayoutChangeListener(resizeContent)

        cardGap = resources.getDimensionPixelSize(R.dimen.learn_card_spacing)
        edgePadding = resources.getDimensionPixelSize(R.dimen.learn_card_edge_padding)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.learn_card_vertical_padding).toFloat()
        val topSpacing = resources.getDimensionPixelSize(R.dimen.learn_card_top_spacing).toFloat()
        val titlePadding = resources.getDimensionPixelSize(R.dimen.learn_card_title_padding).toFloat()
        val titleGap = resources.getDimensionPixelSize(R.dimen.learn_card_title_top_padding).toFloat()

        cardAdapter = LearnCardAdapter(
            LearnPageFragmentSetupCardCarousel1(this),
            CardAreaClickHandler(this)
        )
        with(binding.rvCards) {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = cardAdapter
            // The card strip's size does not depend on its contents, and disabling change
            // animations makes item updates rebind in place instead of cross-fading.
            setHasFixedSize(true)
            setItemViewCacheSize(4)
            addItemDecoration(LearnPageCarouselDecoration(
                edgePadding, verticalPadding, topSpacing, titlePadding, titleGap,
                CardStatusProvider(this@LearnPageFragment),
            ))
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // Both listeners are removed again in onDestroyView so a destroyed view stops driving
            // the fragment.
            addOnScrollListener(carouselScrollListener)
            addOnLayoutChangeListener(layoutChangeListener)
        }

        observeState()

        // 跳转逻辑
        val specifiedSn = getStageLevelSn()
        // A levelSn handed in by the launcher wins over the default fetch; the once-only flag
        // lives in the ViewModel, so a recreated view does not fetch again.
        if (specifiedSn != null) {
            viewModel.onCodeSelected(specifiedSn)
        } else if (!viewModel.isCourseTypeSwitch) {
            // 仅首次进入时拉取一次
            viewModel.isCourseTypeSwitch = true
            viewModel.fetch(GetLearnPageParams(LearnPageTab.LEARN), true)
        }
        // Passing a null title makes showWelcomeDialog fall back to the title picked from the
        // current state.
        showWelcomeDialog(viewModel.usageFlow.value, null)
    }

    /**
     * Closes every dialog and the popup, cancels pending carousel callbacks and header animation,
     * and brings the bottom bars back if scrolling had hidden them, so the next view starts with a
     * visible header.
     */
    override fun onDestroyView() {
        dismissPopup()
        setLoading(false)
        pendingDialog?.dismiss()
        pendingDialog = null
        welcomeDialog?.dismiss()
        welcomeDialog = null

        binding.rvCards.removeCallbacks(tabUpdateRunnable)
        stopTabAnimations(binding.rvCards)

        binding.rvCards.removeOnScrollListener(carouselScrollListener)
        binding.rvCards.removeOnLayoutChangeListener(layoutChangeListener)
        binding.headerContainer.animate().cancel()

        if (headerHidden) {
            (activity as? UiActionMarker)?.let { (it as MainActivity).showBottomBars() }
            headerHidden = false
        }
        super.onDestroyView()
    }

    /**
     * A fragment shown again by a hide/show transaction gets no onResume, so this repeats the
     * resume sequence, and onResume skips its own run while hidden so the two never both fire.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) return

        resetScrollState()

        refreshClickedLesson()
        val specifiedSn = getStageLevelSn()
        if (specifiedSn != null) {
            viewModel.onCodeSelected(specifiedSn)
        } else {
            viewModel.refresh()
        }

        if (AccountHelper.userInfo?.isVip == true) {
            viewModel.usageTimer.expire()
        }
        showWelcomeDialog(viewModel.usageFlow.value, null)
    }

    override fun onResume() {
        super.onResume()
        if (isHidden) return

        resetScrollState()

        refreshClickedLesson()
        val specifiedSn = getStageLevelSn()
        if (specifiedSn != null) {
            viewModel.onCodeSelected(specifiedSn)
        } else {
            viewModel.refresh()
        }

        if (AccountHelper.userInfo?.isVip == true) {
            viewModel.usageTimer.expire()
        }
        showWelcomeDialog(viewModel.usageFlow.value, null)
    }

    // 收集器
    private fun observeState() {
        // ui状态：选择器、卡片、占位与切换中的弹窗
        collectLatestStarted({ state ->
            LearnPageFragmentObserveState1(this).invoke(state)
        }, viewModel.state)
        // 课程切换后标题变化时重新判断欢迎弹窗
        collectLatestStarted({
            LearnPageFragmentObserveState4(this).invoke(it)
        }, viewModel.summaryTitleChanges)
        // 顶部 timer
        collectLatestStarted({
            LearnPageFragmentObserveState3(this).invoke(it)
        }, viewModel.usageFlow)
        // 预览态
        collectLatestStarted({
            LearnPageFragmentObserveState2(this).invoke(it)
        }, viewModel.lockedPreviewEvents)
    }

    // 跳转所传 levelSn
    fun getStageLevelSn(): String? {
        // The extra is removed once read, so a later resume or unhide falls through to a plain
        // refresh; an empty value counts as absent and is left in the Intent.
        val intent = activity?.intent ?: return null
        val specifiedSn = intent.getStringExtra("levelSn")
        if (!specifiedSn.isNullOrEmpty()) {
            intent.removeExtra("levelSn")
        }
        return specifiedSn?.takeIf { it.isNotEmpty() }
    }

    /**
     * One timestamp serves both click branches of onCardAreaClick, so any two card taps within
     * 600ms collapse into one.
     */
    private var lastClickTime = 0L  // 卡片点击防抖
    // 卡片列表提交后的首帧定位
    fun autoOpenTaskIfNeeded() {
        // Returns when the view is gone; the two posts run in order after the new items are laid
        // out, scaling first and then centering, and when no centering scroll is started the tab
        // refresh is scheduled at once.
        val rv = _binding?.rvCards ?: return
        // Posting lets the new items be laid out before scaling and scrolling.
        // 无论当前命中到哪张卡片，都执行一次首帧定位
        rv.post { applyCarouselScale(rv, false) }
        rv.post {
            if (!scrollToCurrentCard()) {
                scheduleTabRefresh(rv)
            }
        }
    }

    /**
     * The dialog is created once and reused while shown; a show request is ignored when the
     * fragment is not added, and hiding always drops the reference.
     */
    fun setLoading(show: Boolean) {
        if (show) {
            if (!isAdded) return
            loadingDialog = loadingDialog ?: LoadingDialog(activity as Context, true, true, 0f)
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    // 添加弹窗加载
    private fun setLockedPreviewLoading(show: Boolean) {
        if (show) {
            if (pendingDialog != null) return
            pendingDialog = LoadingDialog(requireActivity(), true, true, 0f)
            pendingDialog?.show()
        } else {
            pendingDialog?.dismiss()
            pendingDialog = null
        }
    }

    // 返回时刷新点击过的课程
    private fun refreshClickedLesson() {
        // clickedLessonSn is set just before opening the detail page, and clearing it here limits
        // the refresh to one per click.
        val sn = viewModel.clickedLessonSn ?: return
        viewModel.clickedLessonSn = null
        Timber.d("refreshClickedLesson triggered for lessonSn=%s", sn)
        viewModel.refresh()
    }

    /**
     * Compares against the currently selected course type code in the live state.
     */
    fun isCourse365(): Boolean = viewModel.state.value.selectedCourseTypeCode == "COURSE_365"

    /**
     * The button shows only for a visible course-365 page with free usage; remaining seconds
     * format as minutes and zero-padded seconds, so 125 gives "2:05", 45 gives "0:45", and null or
     * non-positive values give "00:00".
     */
    fun updateTimerButton(usage: UsageTimerState, hidden: Boolean) {
        with(binding.btnTimer) {
            visibility = when {
                hidden -> View.GONE
                !isCourse365() -> View.GONE
                !usage.isFree -> View.GONE
                else -> View.VISIBLE
            }

            if (visibility == View.VISIBLE) {
                val seconds = (usage.remainSeconds ?: 0).coerceAtLeast(0).toLong()
                val secondsText = if (seconds > 0) {
                    String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
                } else {
                    "00:00"
                }
                binding.tvTimer.text = secondsText
            }
        }
    }

    // 欢迎弹窗
    fun showWelcomeDialog(usage: UsageTimerState, currentTitle: String?) {
        val remainSeconds = (usage.remainSeconds ?: 0).coerceAtLeast(0).toLong()
        val hostActivity = activity
        val title = currentTitle ?: LearnPageViewModel.pickTitle(viewModel.stateFlow.value)
        // 仅在主页可见、有剩余免费时长且该课程未弹过时展示
        val request = if (
            activity?.javaClass?.name == "com.soldetra.feature.main.impl.ui.MainActivity" &&
            !isHidden &&
            isVisible &&
            isCourse365() &&
            usage.isFree && remainSeconds > 0 &&
            hostActivity != null && !hostActivity.isFinishing &&
            title.isNotEmpty() && usage.bizCode == title && viewModel.visibleCards.add(title)
        ) {
            WelcomeDialogRequest(hostActivity, remainSeconds)
        } else {
            null
        } ?: return

        // Same minute:second format as the timer button, so 90 seconds reads "1:30".
        val timeText = String.format(
            Locale.US, "%d:%02d",
            (request.seconds / 60).toInt(), (request.seconds % 60).toInt()
        )
        val fullText = getString(R.string.welcome_content, timeText)
        // Color and text-appearance spans go on the first occurrence of the time text; if the
        // formatted string does not contain it, the message stays plain.
        val content = SpannableStringBuilder(fullText).apply {
            val i = fullText.indexOf(timeText)
            if (i != -1) {
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#F9724D")),
                    i, i + timeText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    TextAppearanceSpan(request.hostActivity, 2132083035),
                    i, i + timeText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // Any earlier dialog is closed first so welcomeDialog always refers to the one on screen.
        welcomeDialog?.dismiss()
        welcomeDialog = request.hostActivity.showUsageWelcome(
            message = content,
            onConfirm = {
                if (AccountHelper.userInfo?.isVip != true) {
                    AppHelper.config.v365PurchaseEntry.launchPurchase(requireContext(), "DCY")
                } else {
                    // 会员态进入课程套餐页
                    if (BuildConfig.HAS_NAT) {
                        request.hostActivity.startActivity(Intent().setClassName(request.hostActivity, "com.soldetra.module.intl.VocationIntlActivity"))
                    } else {
                        ARouter.getInstance().build(RouterConfig.PATH_COURSE_PACKAGE).navigation()
                    }
                }
            },
            onClose = { IntentFlag.openH5DuplicateApp(this, resultLauncher, IH5Pager.URL_TEACHER_ONLINE, "$PAGE_TRACKER_PREFIX_LESSON_HOME") },
            onShow = WelcomePopupTrackAction(this),
            onDismiss = WelcomeDialogDismissAction(this),
        )
    }

    /**
     * Index 0 picks the first tab and any other value the second; the change is tracked before the
     * same-code check, so tapping the current tab is still recorded.
     */
    fun onTabClicked(index: Int) {
        val tv = if (index == 0) binding.tvCourseTypeFirst else binding.tvCourseTypeSecond
        // LearnPageFragmentObserveState1 stores the course type code under the view's own id. A tab
        // without a code, such as a second tab the page has no option for, ignores clicks.
        val code = tv.getTag(tv.id) as? String ?: return
        val title = tv.text?.toString().orEmpty()
        analytics.trackChangeCourse(title.ifBlank { code })
        val state = viewModel.stateFlow.value
        if (code == state.selectedCourseTypeCode) return
        // Only the first pending switch stores the state, so quick successive tab taps keep the
        // state from before the first switch.
        if (viewModel.pendingState == null) {
            viewModel.pendingState = state
        }
        viewModel.fetch(GetLearnPageParams(LearnPageTab.LEARN, code), false, code, null, null, null, true)
    }

    /**
     * The flag is cleared even when the view is already gone, so a later scroll can hide the
     * header again.
     */
    fun showHeader() {
        if (!headerHidden) return
        headerHidden = false
        val currentBinding = _binding ?: return
        with(currentBinding.headerContainer) {
            animate().cancel()
            animate().translationY(0f)
                .setDuration(300L)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
        (activity as? UiActionMarker)?.let { (it as MainActivity).showBottomBars() }
    }

    // 根据顶部栏高度调整卡片列表的上边距，展开屏时让卡片尽量居中
    fun updateCardsTopPadding(offset: Int, centerContent: Boolean, contentHeight: Int) {
        // The list's top padding is the header height minus offset, for example 200 - 50 = 150;
        // when centering, a 1000px list with 600px content gets max(150, 200) = 200.
        val currentBinding = _binding ?: return
        var topPadding = (currentBinding.headerContainer.height - offset).coerceAtLeast(0)
        val rvCards = currentBinding.rvCards
        if (centerContent) {
            topPadding = max(topPadding, ((rvCards.height - contentHeight) / 2).coerceAtLeast(0))
        }
        // setPadding requests a new layout, so it is skipped when the value is unchanged to avoid
        // needless layout passes from layout-change callbacks.
        if (rvCards.paddingTop != topPadding) {
            rvCards.setPadding(rvCards.paddingLeft, topPadding, rvCards.paddingRight, rvCards.paddingBottom)
        }
    }

    /**
     * Blank strings become null and blank words or sentences are dropped. A null firstLessonId
     * becomes "".
     */
    private fun LearnCard.toLessonArgs(): PayIntercepterArgs.Lesson = PayIntercepterArgs.Lesson(
        lessonId = firstLessonId?.toString() ?: "",
        title = title.takeIf { it.isNotBlank() },
        subTitle = lessonTopic?.takeIf { it.isNotBlank() },
        imageUrl = coverImg?.takeIf { it.isNotBlank() },
        words = words.filter { it.isNotBlank() },
        sentences = sentences.filter { it.isNotBlank() },
        guideText = guideText?.takeIf { it.isNotBlank() }
    )

    // 卡片点击
    @Suppress("DEPRECATION") internal fun onCardAreaClick(card: LearnCard) {
        if (isCourse365()) {
            val shortClick = SystemClock.elapsedRealtime()
            if (shortClick - lastClickTime < 600) return
            lastClickTime = shortClick
            val context = context ?: return
            if (card.locked) {
                val args = PayIntercepterArgs(
                    card.toLessonArgs()
                )
                RouterConfig.config
                    .build("/pay/intercepter")
                    .withParcelable("intercepter_args", args)
                    .navigation(context)
                activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                return
            }

            // action is consulted only when listAction itself is null, and trimming makes a
            // whitespace-only URL count as empty.
            val rawJump = (card.listAction ?: card.action)?.jumpUrl?.trim().orEmpty()
            if (rawJump.isEmpty()) {
                Timber.tag("LessonHome").w("%s jumpUrl is empty", "onLessonCardClick")
                Timber.tag("LessonHome").w("onLessonCardClick ignored, both listAction/action jumpUrl are empty. cardId=%s", card.cardId)
                ToastUtils.showShort(getString(R.string.error_try_later))
                return
            }
            LogUtils.dTag("LessonHome", "onLessonCardClick jumpUrl = $rawJump")
            RouterConfig.config.build(rawJump).navigation(context)
        } else {
            val clickNow = SystemClock.elapsedRealtime()
            if (clickNow - lastClickTime < 600) return
            lastClickTime = clickNow

            if (card.locked) {
                val memberInfo = AccountHelper.userInfo
                // Members who hit a locked card get a toast and no preview request.
                if ((memberInfo?.isVip == true) || (memberInfo?.isVipPlus == true)) {
                    ToastUtils.showShort(getString(R.string.locked_preview_need_vip))
                    return
                }
                // Without a lessonSn the preview cannot be fetched, so the card falls back to the
                // pay interceptor with its lesson arguments.
                val lessonSn = card.lessonSn
                if (!lessonSn.isNullOrBlank()) {
                    viewModel.fetchLockedPreview(lessonSn)
                } else {
                    Timber.tag("LearnPageSmartCard").w(
                        "Missing %s at %s (cardId=%s, firstLessonId=%s)",
                        "lessonSn", "lockedPreview", card.cardId, card.firstLessonId
                    )
                    val context = context ?: return
                    RouterConfig.config.build("/pay/intercepter")
                        .withParcelable("intercepter_args", PayIntercepterArgs(card.toLessonArgs()))
                        .navigation(context)
                    activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            } else {
                val listAction = card.listAction
                if (listAction != null) {
                    // 先创建数据对象
                    UploadHelper.navInfo = ClassroomNavInfo(
                        listAction.jumpUrl,
                        "dalvovel",
                        card.lessonNumberLocal?.takeIf { it.isNotBlank() } ?: card.title,
                        // 转为非 null 的 String 后传给 ClassroomNavInfo
                        (card.firstLessonId ?: 0).toString(),
                        card.lessonTopic
                    )
                }
                // 然后读取链接
                val jumpUrl = card.listAction?.jumpUrl
                // The detail page receives the lessonSn rather than the URL, and it opens only
                // when both the URL and lessonSn are non-blank.
                if (!jumpUrl.isNullOrBlank()) {
                    card.lessonSn?.takeIf { it.isNotBlank() }?.let {
                        // 记录点击的课程，返回时刷新
                        viewModel.clickedLessonSn = it
                        ARouter.getInstance().build("/smart/detail")
                            .withString("lessonSn", it)
                            .navigation()
                    }
                } else {
                    Timber.tag("LearnPageSmartCard").w(
                        "Missing %s at %s (cardId=%s, firstLessonId=%s)",
                        "action.jumpUrl", "navigateToClassroom", card.cardId, card.firstLessonId
                    )
                    ToastUtils.showShort(getString(R.string.error_try_later))
                }
            }
        }
    }

    /**
     * Removed in onDestroyView together with the scroll listener.
     */
    private val layoutChangeListener = CenterPaddingListener(this)

    /**
     * Re-posted 150ms after every scroll delta, so it runs once scrolling pauses for that long.
     */
    private val tabUpdateRunnable = LearnPageTaskRunnable(this, 1)

    /**
     * Posted 350ms after the carousel settles and cancelled as soon as scrolling resumes.
     */
    private val tabAnimRunnable = LearnPageTaskRunnable(this, 2)

    /**
     * Shows the header before re-arming the centering flag; if no highlighted card can be
     * centered, the tab refresh is scheduled directly.
     */
    fun resetScrollState() {
        val currentBinding = _binding ?: return
        val rv = currentBinding.rvCards
        rv.removeCallbacks(tabUpdateRunnable)
        scrollDistance = 0
        if (headerHidden) {
            showHeader()
        }
        needsCardScroll = true
        if (!scrollToCurrentCard()) {
            scheduleTabRefresh(rv)
        }
    }

    /**
     * Cancelling first leaves at most one pending tabAnimRunnable and clears any running
     * highlight.
     */
    fun scheduleTabRefresh(rv: RecyclerView) {
        stopTabAnimations(rv)
        rv.postDelayed(tabAnimRunnable, 350)
    }

    // 滚动到当前高亮的卡片，发起滚动时返回 true
    fun scrollToCurrentCard(): Boolean {
        // Returns false without touching the flag when the view is gone, the flag is off or no
        // item is highlighted, so a later list submission can still center the card.
        val rv = _binding?.rvCards ?: return false
        if (!needsCardScroll) return false
        val currentList = cardAdapter.currentList
        val targetIndex = currentList.indexOfFirst(LearnCardUiItem::isHighlight).takeIf { it >= 0 } ?: return false
        rv.post(CenterScrollRunnable(this, rv, targetIndex, 7))
        needsCardScroll = false
        return true
    }

    private val carouselScrollListener = object : RecyclerView.OnScrollListener() {

        // On idle the centered card is selected first; a non-zero snap distance starts a 320ms
        // smooth scroll and returns, and that scroll's own idle callback then applies the scale
        // and schedules the tab refresh.
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateSelectedCard(rv)
                val layoutManager = rv.layoutManager
                // 松手后手动对齐
                if (layoutManager != null) {
                    snapHelper.findSnapView(layoutManager)?.let { snapView ->
                        val offsets = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView)
                        if (offsets != null &&
                            !(offsets[0] == 0 && offsets[1] == 0)) {
                            rv.smoothScrollBy(
                                offsets[0],
                                offsets[1],
                                scrollInterpolator,
                                320
                            )
                            return
                        }
                    }
                }
                applyCarouselScale(rv, animate = true)
                scheduleTabRefresh(rv)
            } else {
                // Dragging or settling cancels pending and running highlights.
                stopTabAnimations(rv)
            }
        }

        // Runs for programmatic scrolls as well, including snap and centering scrolls.
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            applyCarouselScale(rv, false)
            scrollDistance += kotlin.math.abs(dx)
            // The headerHidden check keeps the hide animation and bottom-bar change to once per
            // reset.
            if (scrollDistance > scrollThresholdPx && !headerHidden) {
                headerHidden = true
                val currentBinding = _binding
                if (currentBinding != null) {
                    with(currentBinding.headerContainer) {
                        animate().cancel()
                        // Translating by the header's own height moves it fully off screen.
                        animate().translationY(-height.toFloat())
                            .setDuration(250L)
                            .setInterpolator(AccelerateDecelerateInterpolator())
                            .start()
                    }
                    (activity as? UiActionMarker)?.let { (it as MainActivity).hideBottomBars() }
                }
            }
            rv.removeCallbacks(tabUpdateRunnable)
            rv.postDelayed(tabUpdateRunnable, 150)
            rv.removeCallbacks(tabAnimRunnable)
        }
    }

    /**
     * Selection is keyed by the centered card's cardId; no snap view clears it, while a child
     * without an adapter position leaves the selection unchanged.
     */
    fun updateSelectedCard(rv: RecyclerView) {
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
        val centerView = snapHelper.findSnapView(layoutManager)
        val selectedTitle = if (centerView == null) {
            null
        } else {
            val centerPosition = rv.getChildAdapterPosition(centerView)
            if (centerPosition == RecyclerView.NO_POSITION) return
            cardAdapter.currentList.getOrNull(centerPosition)?.card?.cardId
        }
        cardAdapter.setSelectedTitle(selectedTitle)
    }

    /**
     * Each card's extras open in proportion to its distance from center: with width 1000, cardGap
     * 24 and edgePadding 16, range is 40; a child centered at 520 gets 0.5, so 200px extras show
     * 100px, while one at 501 scores 0.975 and is rounded to full.
     */
    fun applyCarouselScale(rv: RecyclerView, animate: Boolean) {
        if (rv.width <= 0 || cardGap <= 0) return
        val centerX = rv.width / 2f
        val range = (cardGap + edgePadding).takeIf { it >= 1 }?.toFloat() ?: 1f

        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i) ?: continue
            val holder = rv.getChildViewHolder(child) as? LearnTabViewHolder ?: continue
            val childCenter = (child.left + child.right) / 2f
            val value = (1f - (abs(childCenter - centerX) / range)).coerceIn(0f, 1f)
            // 中间卡 ≥0.95 直接按满分
            val progress = if (value >= 0.95f) 1f else value
            // Extras are measured fresh on each pass because bound content can change their
            // natural height.
            holder.measureExtras()
            val fullHeight = holder.extrasMeasuredHeight
            // Extras with no measurable height are collapsed fully.
            if (fullHeight <= 0) {
                holder.setExtrasHeight(0, 0, animate)
            } else {
                holder.setExtrasHeight((fullHeight * progress).toInt(), fullHeight, animate)
            }
        }
    }

    /**
     * Dismissed and cleared in onDestroyView through dismissPopup.
     */
    internal var popupWindow: PopupWindow? = null

    fun dismissPopup() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    /**
     * Only children whose holder is a LearnTabViewHolder are touched; other holders are skipped.
     */
    fun stopTabAnimations(rv: RecyclerView) {
        rv.removeCallbacks(tabAnimRunnable)
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i) ?: continue
            val holder = rv.getChildViewHolder(child) as? LearnTabViewHolder ?: continue
            holder.cancelHighlight()
        }
    }

}
