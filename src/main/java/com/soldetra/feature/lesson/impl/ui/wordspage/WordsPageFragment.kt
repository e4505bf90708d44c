/*
 * Shows a horizontally scrolling list of word-learning cards with a header holding level and
 * sub-course selectors, a free-usage timer and a welcome popup, all driven by flows on
 * WordsPageViewModel. onViewCreated sets up the list, padding and click handlers, then collects
 * the state, usage, course-type, UI-event, route-loading and route-result flows before calling
 * loadInitial. Each state emission rebuilds the card list, picks the placeholder mode and loading
 * dialogs, and calls renderState, which swaps between the card list and a child course-type
 * selector fragment. To reset or roll back, the fragment writes view-model fields directly: it
 * cancels jobs, increments selectionRequestId and restores snapshots. Scrolling past a threshold
 * hides the header and the activity's bottom bars, and 150 ms without scrolling brings them back
 * and refreshes the data without the full-screen loader.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage

import com.soldetra.feature.lesson.impl.ui.learnpage.LearnPageSelectorPopup
import feature.learnpage.model.SelectorOption
import com.blankj.utilcode.util.ClickUtils
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackChangeLevel
import com.soldetra.core.analytics.ext.trackChoiceCourse
import com.soldetra.core.analytics.ext.trackWelcomePopup
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.core.common.ui.UiActionMarker
import com.soldetra.feature.main.impl.ui.MainActivity
import app.async.CenterScrollRunnable
import com.soldetra.core.data.usage.UsageTimerState
import com.soldetra.core.designsystem.AnalyticsClickListener
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.core.designsystem.showUsageWelcome
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.lesson.impl.databinding.WordsPageFragmentBinding
import feature.learnpage.model.GetLearnPageParams
import feature.learnpage.model.LearnCard
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnPageTab
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnStatus
import com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectListener
import com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectorFragment
import com.soldetra.feature.pay.api.PayHomeEntry
import com.ninetripods.sydialoglib.SYDialog
import dagger.hilt.android.AndroidEntryPoint
import blur.ImageLoader
import app.config.RouterConfig
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max

/**
 * Implements WordsCourseTypeSelectListener so the child selector fragment placed by renderState
 * can report a chosen or cleared course type back to this fragment.
 */
@AndroidEntryPoint
@Route(path = "/lesson/daily_home")
class WordsPageFragment :
    Hilt_WordsPageFragment<WordsPageFragmentBinding>(),
    WordsCourseTypeSelectListener {
        /**
         * Receives change-level, course-choice and welcome-popup events.
         */
        @Inject
        lateinit var analytics: AnalyticsTracker

        /**
         * Fragment-scoped, so fields such as lastSelectedCode, visitedItems and the running jobs
         * outlive a destroyed and recreated view.
         */
        internal val viewModel by viewModels<WordsPageViewModel>()
        /**
         * Assigned in onViewCreated before any collector starts; scrollToCurrentCard and the path
         * decoration's predicate read its currentList.
         */
        private lateinit var cardAdapter: WordsCardAdapter
        /**
         * One slot shared by both header selectors, so a second tap on either selector closes
         * whichever popup is open; cleared on pick, on destroy and when a selector drops below two
         * options.
         */
        internal var levelPopup: PopupWindow? = null
        /**
         * Dismissed before a replacement is shown; the dialog's own onDismiss callback sets it
         * back to null.
         */
        private var welcomeDialog: SYDialog? = null
        /**
         * Exists only while isInitialLoading holds for the current state; dismissed and nulled as
         * soon as it no longer does.
         */
        private var placeholderLoading: LoadingDialog? = null
        /**
         * Shown by renderState while a course-type switch runs with no selector fragment present;
         * cancelling it rolls the switch back.
         */
        private var switchingLoading: LoadingDialog? = null
        /**
         * Holds an event that arrived while isUiReady was false; a newer event overwrites it, and
         * onResume and onHiddenChanged replay it.
         */
        private var pendingAction: WordsPageFragmentBase? = null
        /**
         * Reused across isRouteLoading emissions: when loading ends it is only dismissed, not
         * nulled, so the same instance is shown again next time.
         */
        private var overlayLoading: LoadingDialog? = null

        // 头部隐藏动画
        private var headerHidden = false
        /**
         * Sum of absolute horizontal scroll since the last reset in showBottomBarsOnLoad, so each
         * burst of scrolling is measured from zero.
         */
        private var scrolledDistance = 0
        /**
         * 100 dp in pixels; at density 3.0 this is 300 px. Lazy because resources are only
         * available once the fragment is attached.
         */
        private val scrollThreshold by lazy {
            (resources.displayMetrics.density * 100f).toInt()
        }

        /**
         * A single shared instance is needed so removeCallbacks can cancel the previously posted
         * copy.
         */
        private val scrollIdleRunnable = Runnable { showBottomBarsOnLoad() }

        /**
         * Hides the header after enough scrolling and, through scrollIdleRunnable, restores it
         * once scrolling pauses.
         */
        private val scrollListener =
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    // Only dx counts because the layout manager is horizontal; direction is
                    // dropped, so scrolling back and forth also adds up toward the threshold.
                    scrolledDistance += abs(dx)
                    // The headerHidden flag makes the hide animation start once per burst instead
                    // of on every scroll callback.
                    if (scrolledDistance > scrollThreshold && !headerHidden) {
                        headerHidden = true
                        // The view may already be gone if a scroll callback lands after
                        // onDestroyView.
                        _binding?.let { b ->
                            b.rlHeader
                                .animate()
                                .cancel()
                            // Moving by the header's full negative height slides it completely
                            // above its own top edge.
                            b.rlHeader
                                .animate()
                                .translationY(-b.rlHeader.height.toFloat())
                                .setDuration(250)
                                .setInterpolator(AccelerateDecelerateInterpolator())
                                .start()

                            (activity as? MainActivity)?.hideBottomBars()
                        }
                    }
                    // 停止滚动 150ms 后触发
                    val handler = recyclerView
                    // Every scroll event cancels and re-posts the runnable, so it fires only after
                    // 150 ms with no further scroll events; posting on the RecyclerView lets
                    // onDestroyView remove it from that view.
                    handler.removeCallbacks(scrollIdleRunnable)
                    handler.postDelayed(scrollIdleRunnable, 150)
                }
            }

        /**
         * Reverses the hide done in scrollListener; it clears headerHidden before the binding
         * check, so the flag stays consistent even with no view.
         */
        private fun restoreHeader() {
            if (!headerHidden) return
            headerHidden = false
            val b = _binding ?: return
            b.rlHeader.animate().cancel()
            b.rlHeader
                .animate()
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .start()
            (activity as? MainActivity)?.showBottomBars()
        }

        /**
         * Registered while the fragment is being constructed, as the Activity Result API requires;
         * a result code of 111 goes to onCourseTypeSelected and every other result code is
         * ignored.
         */
        internal val activityResultLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback { result ->
                    when (result.resultCode) {
                        111 -> {
                            onCourseTypeSelected("", "")
                        }
                    }
                },
            )

        /**
         * Returns the child selector fragment in its container, or null when there is no view or
         * the container holds something else; many checks here treat null as meaning the selector
         * is closed.
         */
        private fun findCourseTypeSelector(): WordsCourseTypeSelectorFragment? {
            val b = _binding ?: return null
            return childFragmentManager
                .findFragmentById(b.courseTypeSelectorContainer.id) as? WordsCourseTypeSelectorFragment
        }

        /**
         * Dismisses every popup and dialog this fragment owns, including the child selector's
         * loading dialog, so none outlives the view it was shown over.
         */
        override fun onDestroyView() {
            levelPopup?.dismiss()
            levelPopup = null

            // 清除滑动空闲检测
            binding.rvCards.removeCallbacks(scrollIdleRunnable)
            // Removing the listener and cancelling the header animation stops late callbacks from
            // touching this destroyed view or a new one.
            binding.rvCards.removeOnScrollListener(scrollListener)
            binding.rlHeader.animate().cancel()
            // 关闭 Fragment 时恢复底部 tab（如果之前被隐藏了）
            if (headerHidden) {
                (activity as? MainActivity)?.showBottomBars()
                headerHidden = false
            }

            // 级联清理：子 fragment 需要手动关闭自己的弹窗
            findCourseTypeSelector()?.let { selector ->
                selector.loadingDialog?.dismiss()
                selector.loadingDialog = null
            }

            placeholderLoading?.dismiss()
            placeholderLoading = null

            switchingLoading?.dismiss()
            switchingLoading = null

            overlayLoading?.dismiss()
            overlayLoading = null

            welcomeDialog?.dismiss()
            welcomeDialog = null

            super.onDestroyView()
        }

        override fun inflateBinding(
            inflater: LayoutInflater,
            container: ViewGroup?,
        ): WordsPageFragmentBinding = WordsPageFragmentBinding.inflate(inflater, container, false)

        /**
         * Shown and hidden transitions do not pass through onResume, and isUiReady is false while
         * hidden, so on show this re-renders the latest state and replays any stored event.
         */
        override fun onHiddenChanged(hidden: Boolean) {
            super.onHiddenChanged(hidden)
            if (hidden) {
                // 隐藏时关闭加载弹窗，显示时 collect state 会重新创建
                switchingLoading?.dismiss()
                switchingLoading = null
                return
            }
            // After a locale change localeChanged has already reset state and started a reload, so
            // rendering the old state is skipped.
            if (localeChanged()) return
            renderState(viewModel.state.value)
            pendingAction?.let { handleAction(it) }
            showBottomBarsOnLoad()
            // showWelcomeDialog returns early while hidden, so becoming visible is another chance
            // for it to appear.
            showWelcomeDialog(viewModel.usageFlow.value)
        }

        /**
         * Repeats the re-render from onHiddenChanged for a normal resume; a hidden fragment is
         * skipped because its re-render happens when it is shown.
         */
        override fun onResume() {
            super.onResume()
            if (isHidden) return
            if (localeChanged()) return
            renderState(viewModel.state.value)
            pendingAction?.let { handleAction(it) }
            // For a VIP user the usage timer is expired on every resume.
            if (AccountHelper.userInfo?.isVip == true) {
                viewModel.usageTimer.expire()
            }
            showBottomBarsOnLoad()
        }

        override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?,
        ) {
            super.onViewCreated(view, savedInstanceState)

            // 大屏幕垂直居中
            val isTablet = resources.configuration.smallestScreenWidthDp >= 600
            val headerHeightPx = resources.getDimensionPixelSize(R.dimen.words_page_header_height)
            val selectorVerticalPadding =
                resources.getDimensionPixelSize(R.dimen.words_page_selector_vertical_padding)
            val contentGapPx = resources.getDimensionPixelSize(R.dimen.words_page_content_gap)
            // Sum of the header, selector padding and content gap dimensions, used as the top
            // padding before real layout sizes are known.
            val headerHeight = headerHeightPx + selectorVerticalPadding + contentGapPx

            // 初始设置，layout 后会再校正
            var cardListTopPadding = headerHeight
            // On tablets the first guess centres the card using the whole screen height; for
            // example a 2000 px screen and a 600 px card give (2000-600)/2 = 700, and with a 300
            // px header the padding is 700. The layout listeners later replace this with the
            // measured heights.
            if (isTablet) {
                val initialCardSize = resources.getDimensionPixelSize(R.dimen.words_card_size)
                val centerPadding =
                    ((resources.displayMetrics.heightPixels - initialCardSize) / 2).coerceAtLeast(0)
                cardListTopPadding = max(headerHeight, centerPadding)
            }
            binding.rvCards.apply {
                // Padding is set only when it differs, so an unchanged value does not request
                // another layout.
                if (paddingTop != cardListTopPadding) {
                    setPadding(paddingLeft, cardListTopPadding, paddingRight, paddingBottom)
                }
            }

            // The placeholder view switches between its loading, error and empty states and
            // rvCards.
            binding.placeholderView.setContentViews(binding.rvCards)
            // Rapid repeat taps are dropped by the debouncer; both selectors call the same method,
            // and the flag chooses which options the popup lists.
            ClickUtils.applySingleDebouncing(binding.llLevelSelector) { toggleLevelPopup(isWordsLevel = true) }
            ClickUtils.applySingleDebouncing(binding.llSubjectSelector) { toggleLevelPopup(isWordsLevel = false) }
            // vip开通的按钮
            val vipOpenListener = AnalyticsClickListener(6)
            ClickUtils.applySingleDebouncing(binding.btnTimer, vipOpenListener)
            val userInfo = AccountHelper.userInfo
            // VIP users start with the timer button hidden; the usage collector later sets its
            // visibility from isFree.
            binding.btnTimer
                .isVisible = userInfo?.isVip != true
            // card list 布局变化时重新计算垂直居中 padding
            val cardSize = resources.getDimensionPixelSize(R.dimen.words_card_size)
            // The target padding depends on both the header height and the list height, which are
            // only known after layout, so a layout change in either view recomputes it; the
            // inequality check in applyCardListTopPadding stops the padding change from looping.
            binding.rlHeader.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                applyCardListTopPadding(this, isTablet, cardSize)
            }
            binding.rvCards.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                applyCardListTopPadding(this, isTablet, cardSize)
            }

            // Selector size, corner and margin dimensions are passed to WordsPathDecoration; half
            // the selector height is passed as a separate argument.
            val levelSelectorHeightPx =
                resources.getDimensionPixelSize(R.dimen.words_level_selector_height)
            val levelSelectorCornerPx =
                resources.getDimensionPixelSize(R.dimen.words_level_selector_corner_radius)
            val levelSelectorEndPadPx =
                resources.getDimensionPixelSize(R.dimen.words_level_selector_end_padding)
            val levelSelectorLargeRadius =
                resources.getDimensionPixelSize(R.dimen.words_level_selector_large_radius).toFloat()
            val levelSelectorSmallRadius =
                resources.getDimensionPixelSize(R.dimen.words_level_selector_small_radius).toFloat()
            val levelSelectorTopMargin =
                resources.getDimensionPixelSize(R.dimen.words_level_selector_top_margin).toFloat()
            val levelSelectorBottomMargin =
                resources.getDimensionPixelSize(R.dimen.words_level_selector_bottom_margin).toFloat()
            cardAdapter = WordsCardAdapter(::onCardClick)
            binding.rvCards.apply {
                layoutManager =
                    LinearLayoutManager(
                        requireContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false,
                    )
                adapter = cardAdapter
                // The trailing lambda tells the decoration, for each adapter position, whether
                // that card is unlocked and DONE or DOING; a position outside currentList gives
                // false.
                addItemDecoration(
                    WordsPathDecoration(
                        requireContext(),
                        levelSelectorCornerPx,
                        levelSelectorEndPadPx,
                        levelSelectorLargeRadius,
                        levelSelectorSmallRadius,
                        levelSelectorHeightPx,
                        levelSelectorHeightPx / 2f,
                        levelSelectorTopMargin,
                        levelSelectorBottomMargin,
                    ) { index ->
                        val card = cardAdapter.currentList.getOrNull(index)?.card
                        card != null &&
                            !card.locked &&
                            (card.learnStatus == LearnStatus.DONE || card.learnStatus == LearnStatus.DOING)
                    },
                )
                addOnScrollListener(scrollListener)
            }

            collectLatestStarted({ state ->
                if (state.page != null) {
                    // Any loaded page arms pendingScroll, so the scrollToCurrentCard call after
                    // submitList centres the highlighted card once.
                    pendingScroll = true
                }
                // 渲染 selector 按钮
                val wordsSelector = state.page
                    ?.header
                    ?.levelSelector
                val cerSelector = state.page
                    ?.header
                    ?.rightSelector
                with(binding) {
                    // The selector is shown only when at least two options have non-blank names;
                    // for example options named A, blank and B leave two, so it is shown.
                    val wValid = wordsSelector
                        ?.options
                        .orEmpty()
                        .filter { it.name.isNotBlank() }
                    val hasW = wValid.size >= 2
                    llLevelSelector.isVisible = hasW
                    // The label is the option whose code matches selectedCode, and otherwise the
                    // first valid option.
                    if (hasW) {
                        tvWordsLevel.text =
                            (
                                wValid
                                    .firstOrNull { it.code == wordsSelector?.selectedCode }
                                    ?: wValid.first()
                            ).name
                    } else {
                        // When the level selector disappears, any open popup is closed with it.
                        levelPopup?.dismiss()
                        levelPopup = null
                    }
                    val cValid = cerSelector
                        ?.options
                        .orEmpty()
                        .filter { it.name.isNotBlank() }
                    // The sub-course header has three cases: no valid option shows neither view,
                    // one option shows its name as a plain title, and two or more show the
                    // selector button.
                    llSubjectSelector.isVisible = cValid.size >= 2
                    tvWordsTitle.isVisible = cValid.size == 1
                    if (cValid.size < 2) {
                        levelPopup?.dismiss()
                        levelPopup = null
                    }

                    if (cValid.size >= 2) {
                        tvCerLevel.text =
                            (
                                cValid
                                    .firstOrNull { it.code == cerSelector?.selectedCode }
                                    ?: cValid.first()
                            ).name
                    } else if (cValid.size == 1) {
                        tvWordsTitle.text = cValid.first().name
                    }
                }

                // 构建 allCards：合并全部进度的 items
                val allCards =
                    state.page
                        ?.body
                        ?.sections
                        .orEmpty()
                        .flatMap { section ->
                            val currentId = section.highlight?.cardId?.takeIf { it.isNotBlank() }
                            section.cards.map { card ->
                                WordsCardItem(card, currentId != null && card.cardId == currentId)
                            }
                        }

                // 显示当前阶段第一个 card 的封面图
                val currentCard = allCards.firstOrNull { it.isHighlight }?.card
                _binding?.ivWordImage?.let { iv ->
                    val normalized = currentCard?.coverImg?.takeIf { it.isNotBlank() }
                    // lastImageUrl skips reloading when emissions repeat the same cover; with no
                    // cover the view becomes INVISIBLE, which keeps its layout space.
                    if (normalized != lastImageUrl) {
                        lastImageUrl = normalized
                        if (normalized == null) {
                            iv.setImageDrawable(null)
                            iv.visibility = View.INVISIBLE
                        } else {
                            ImageLoader.loadImage(iv, normalized)
                            iv.visibility = View.VISIBLE
                        }
                    }
                }

                // The commit callback runs after the new list is applied, so the highlight index
                // is looked up in the new list.
                cardAdapter.submitList(allCards) {
                    scrollToCurrentCard()
                }

                val hasCards = state.page
                    ?.body
                    ?.sections
                    .orEmpty()
                    .any { it.cards.isNotEmpty() }
                // False only when a course type is selected and no selector fragment exists;
                // before any course type is chosen it is true even without a selector.
                val selectorShowing =
                    !(state.hasSelectedCourseType && findCourseTypeSelector() == null)

                // The first matching branch wins: loading beats error, error shows only with no
                // page, and empty shows only once content has been shown, nothing is loading, no
                // selector applies and no section has cards.
                when {
                    isInitialLoading(state) -> {
                        binding.placeholderView.showLoading()
                    }

                    state.error != null && state.page == null -> {
                        binding.placeholderView.showError(state.error) { retryLoad() }
                    }

                    selectorShowing -> {
                        binding.placeholderView.showContent()
                    }

                    state.isLoading || hasCards || !state.hasShownContent -> {
                        binding.placeholderView.showContent()
                    }

                    else -> {
                        binding.placeholderView.showEmpty()
                    }
                }

                // The initial-loading dialog is created when first needed and reused while the
                // initial load lasts.
                if (isInitialLoading(state)) {
                    if (isAdded && !isDetached) {
                        activity?.let {
                            val dialog = placeholderLoading ?: LoadingDialog(it, true, true, 0.0f).also { d -> placeholderLoading = d }
                            if (!dialog.isShowing()) dialog.show()
                        }
                    }
                } else {
                    placeholderLoading?.dismiss()
                    placeholderLoading = null
                }

                // This small bar marks only background reloads: a page is already on screen,
                // nothing failed, no switch is running and no selector is open.
                _binding?.let { b ->
                    b.pbLoading.isVisible =
                        state.isLoading &&
                        state.hasShownContent &&
                        state.page != null &&
                        !isInitialLoading(state) &&
                        state.error == null &&
                        !state.isSwitchingCourseType &&
                        findCourseTypeSelector() == null
                }

                renderState(state)

                // A state change can make the welcome dialog eligible, for example when
                // hasSelectedCourseType becomes true.
                showWelcomeDialog(viewModel.usageFlow.value)
            }, viewModel.state)

            collectLatestStarted({ usageState ->
                with(binding) {
                    if (usageState.isFree) {
                        btnTimer.isVisible = true
                        // A null remainSeconds counts as 0; for example 125 seconds give "2:05",
                        // while zero or negative values show "00:00".
                        val secs = (usageState.remainSeconds ?: 0).toLong()
                        val mins = secs / 60
                        val sec = secs % 60
                        tvBottomUsersTime.text =
                            if (secs == 0L) {
                                "00:00"
                            } else if (secs > 0) {
                                String.format(Locale.US, "%d:%02d", mins, sec)
                            } else {
                                "00:00"
                            }
                    } else {
                        btnTimer.isVisible = false
                    }
                }

                // When the user is no longer on the free plan, any open welcome popup is closed.
                if (!usageState.isFree) {
                    welcomeDialog?.dismiss()
                    welcomeDialog = null
                }

                showWelcomeDialog(usageState)
            }, viewModel.usageFlow)

            // The emitted course code is passed on, and showWelcomeDialog uses it instead of the
            // code derived from current state.
            collectLatestStarted({ courseTypeCode ->
                showWelcomeDialog(viewModel.usageFlow.value, courseTypeCode)
            }, viewModel.courseTypeEvents)

            // UI events use the plain collector, and handleAction stores events that arrive while
            // the UI is not ready.
            collectStarted(::handleAction, viewModel.uiEvents)

            collectLatestStarted({ loading ->
                val act = activity
                if (loading) {
                    // No dialog is created for a missing or finishing activity.
                    if (act == null || act.isFinishing) return@collectLatestStarted
                    val dialog = overlayLoading ?: LoadingDialog(act, false, false, 0.4f).also { d -> overlayLoading = d }
                    if (!dialog.isShowing()) dialog.show()
                } else {
                    overlayLoading?.dismiss()
                }
            }, viewModel.isRouteLoading)

            // Handles each lesson-route result: success navigates and/or shows a toast, failure is
            // logged and shows the not-exist message.
            collectStarted({ result ->
                val ctx = context ?: return@collectStarted
                result.onSuccess { route ->
                    val hasRoute =
                        !route.jumpUrl.isNullOrEmpty() ||
                        !route.toastText.isNullOrEmpty()
                    // One result can both open a route path and pass a download URL to ToastUtils.showShort. When
                    // neither is present, the not-exist message is shown.
                    if (hasRoute) {
                        // The jump URL is opened as a route path through RouterConfig using the
                        // current context.
                        route.jumpUrl?.takeIf { it.isNotEmpty() }?.let {
                            RouterConfig.config
                                .build(it)
                                .navigation(ctx)
                        }
                        route.toastText?.takeIf { it.isNotEmpty() }?.let { ToastUtils.showShort(it) }
                    } else {
                        ToastUtils.showShort(getString(R.string.words_not_exist_lesson))
                    }
                }
                result.onFailure {
                    Timber
                        .tag("WordsPage")
                        .w("lessonRouteEvent failed: %s", it.message)
                    ToastUtils.showShort(getString(R.string.words_not_exist_lesson))
                }
            }, viewModel.routeEvents)

            // Starts the first load once all collectors are set up.
            viewModel.loadInitial()
            // A first attempt; it returns early until its conditions hold, and the collectors call
            // it again on later emissions.
            showWelcomeDialog(viewModel.usageFlow.value)
        }

        /**
         * Stores the current locale tag in the view-model on every call; the first call, with
         * nothing stored, only records it. On a change, for example "en" to "de", it cancels all
         * jobs, increments selectionRequestId, clears the snapshot and visitedItems so the welcome
         * popup can show again, resets state and reloads. It returns true so callers skip
         * rendering the old state.
         */
        private fun localeChanged(): Boolean {
            val currentCode = LocalizationManager.currentLocale.primaryTag()
            // A blank tag counts as unchanged and is not stored.
            if (currentCode.isBlank()) return false
            val lastCode = viewModel.lastSelectedCode
            viewModel.lastSelectedCode = currentCode
            if (lastCode == null || lastCode == currentCode) return false

            Timber.d(
                "WordsPage locale changed: %s -> %s, resetting state",
                lastCode,
                currentCode,
            )
            viewModel.fetchJob?.cancel()
            viewModel.fetchJob = null
            viewModel.selectCourseJob?.cancel()
            viewModel.selectCourseJob = null
            viewModel.prewarmJob?.cancel()
            viewModel.prewarmJob = null
            viewModel.selectionRequestId++
            viewModel.stateSnapshot = null
            viewModel.visitedItems.clear()
            viewModel.initialLoadStarted = false
            // Dropping replayed events keeps an event from before the reset from reaching a
            // collector again.
            viewModel._uiEvents.resetReplayCache()
            viewModel._state.value = WordsPageUiState()
            viewModel.loadInitial()
            view?.post { showWelcomeDialog(viewModel.usageFlow.value) }
            return true
        }

        /**
         * Stores the event while the UI is not ready; otherwise success and error both close the
         * selector's loading dialog, and error also shows a toast. Afterwards the stored event is
         * cleared and the replay cache is reset, so the handled event is not delivered again to a
         * collector that subscribes later.
         */
        private fun handleAction(action: WordsPageFragmentBase) {
            if (!isUiReady()) {
                pendingAction = action
                return
            }
            when (action) {
                is SuccessState -> {
                    findCourseTypeSelector()?.let { fragment ->
                        fragment.loadingDialog?.dismiss()
                        fragment.loadingDialog = null
                    }
                }

                is ErrorState -> {
                    findCourseTypeSelector()?.let { fragment ->
                        fragment.loadingDialog?.dismiss()
                        fragment.loadingDialog = null
                    }
                    ToastUtils.showShort(getString(R.string.app_error_message))
                }

                else -> {}
            }
            pendingAction = null
            viewModel._uiEvents.resetReplayCache()
        }

        /**
         * Requires a live binding and a fragment that is added, attached and not hidden.
         */
        private fun isUiReady(): Boolean {
            val b = _binding
            return b != null &&
                isAdded &&
                !isDetached &&
                !isHidden
        }

        /**
         * The popup appears at most once per course code for as long as the view-model lives,
         * because visitedItems.add returns false for a code already present. The add runs only
         * after every other guard passes, so a blocked attempt does not use up the code. The
         * activity is matched by its class-name string.
         */
        private fun showWelcomeDialog(
            state: UsageTimerState,
            courseTypeCode: String? = null,
        ) {
            // 前置条件：MainActivity + 可见 + selector 关闭
            if (activity?.javaClass?.name != "com.soldetra.feature.main.impl.ui.MainActivity") return
            if (isHidden || !isVisible) return
            if (!viewModel.state.value.hasSelectedCourseType) return
            if (findCourseTypeSelector() != null) return

            // 免费用户 + 有剩余时间
            if (!state.isFree) return
            // A null or negative remaining time becomes 0, and no popup is shown for it.
            val remaining = (state.remainSeconds ?: 0).toLong().coerceAtLeast(0L)
            if (remaining <= 0L) return
            val act = activity ?: return
            if (act.isFinishing) return

            // Uses the explicit code from courseTypeEvents when given, otherwise the code derived
            // from current state.
            val finalCode = courseTypeCode ?: WordsPageViewModel.currentCourseCode(viewModel._state.value)
            if (finalCode.isEmpty()) return

            // bizCode 匹配
            if (state.bizCode != finalCode) return

            // visitedItems 去重
            if (!viewModel.visitedItems.add(finalCode)) return

            // 构建并弹出弹窗
            val min = (remaining / 60).toInt()
            val sec = (remaining % 60).toInt()
            val timeStr = String.format(Locale.US, "%d:%02d", min, sec)
            val text = getString(com.soldetra.feature.pay.api.R.string.app_user_message_welcome_free, timeStr)
            val message = SpannableStringBuilder(text)
            // indexOf finds the first occurrence; if the localized text does not contain the time
            // string, no spans are added.
            val timeIdx = text.indexOf(timeStr)
            if (timeIdx != -1) {
                val timeEnd = timeIdx + timeStr.length
                // Both spans cover exactly the time substring, from timeIdx up to but not
                // including timeEnd.
                message.setSpan(
                    ForegroundColorSpan(Color.parseColor("#F9724D")),
                    timeIdx,
                    timeEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                message.setSpan(
                    TextAppearanceSpan(
                        act,
                        com.soldetra.feature.pay.api.R.style.app_welcome_user_time_style,
                    ),
                    timeIdx,
                    timeEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            // A previous welcome dialog is closed before the new one is shown.
            welcomeDialog?.dismiss()
            welcomeDialog =
                act.showUsageWelcome(
                    message = message,
                    onShow = { analytics.trackWelcomePopup() },
                    onDismiss = { welcomeDialog = null },
                )
        }

        /**
         * What picking an option in the header popup does: a words level reloads the page for that
         * level, a sub-course option reloads it for that sub-course.
         */
        internal fun toggleLevelPopupCallback(isWordsLevel: Boolean = true): (SelectorOption) -> Unit = { level ->
            levelPopup = null
            analytics.trackChangeLevel(
                level.name.ifBlank { level.code },
            )
            val vm = viewModel
            val current = vm._state.value
            if (isWordsLevel) {
                // Fetches only when the picked code differs, so picking the current level does
                // nothing beyond the tracking call; the new code goes into the params and into
                // levelCode, and the sub-course is passed as null.
                if (level.code != current.selectedLevelCode) {
                    vm.fetchPage(
                        GetLearnPageParams(
                            LearnPageTab.WORDS,
                            current.selectedCourseTypeCode,
                            level.code,
                            null,
                            null,
                        ),
                        false,
                        levelCode = level.code,
                        switching = true,
                    )
                }
            } else if (level.code != current.selectedSubCourseCode) {
                // Keeps the current level and puts the picked code in the sub-course position of
                // the params.
                vm.fetchPage(
                    GetLearnPageParams(
                        LearnPageTab.WORDS,
                        current.selectedCourseTypeCode,
                        current.selectedLevelCode,
                        null,
                        level.code,
                    ),
                    false,
                    targetSubCourseCode = level.code,
                    switching = true,
                )
            }
        }

        /**
         * A tap while a popup is open only closes it, even when the tap is on the other selector.
         * Unlike the header labels, the options passed to the popup include blank-named entries.
         */
        private fun toggleLevelPopup(isWordsLevel: Boolean) {
            val b = _binding ?: return
            val popup = levelPopup
            if (popup != null && popup.isShowing) {
                popup.dismiss()
                levelPopup = null
                return
            }

            val anchor = if (isWordsLevel) b.llLevelSelector else b.llSubjectSelector
            val state = viewModel.state.value
            val header = state.page?.header
            LearnPageSelectorPopup.show(
                anchor = anchor,
                arrow = b.ivArrow,
                options = if (isWordsLevel) {
                    header?.levelSelector?.options
                } else {
                    header?.rightSelector?.options
                }.orEmpty(),
                selectedCode = if (isWordsLevel) {
                    header?.levelSelector?.selectedCode
                } else {
                    header?.rightSelector?.selectedCode
                },
                verticalOffset = 0,
                onSelect = toggleLevelPopupCallback(isWordsLevel),
                gravity = Gravity.START,
            ).also { levelPopup = it }
        }

        /**
         * Posts a centring scroll to the highlighted card only while pendingScroll is set. The
         * flag is cleared only after posting, so a missing view or highlight leaves it set for the
         * next call.
         */
        private fun scrollToCurrentCard() {
            val b = _binding
            val rv = b?.rvCards ?: return
            if (!pendingScroll) return
            val current = cardAdapter.currentList.indexOfFirst { it.isHighlight }
            if (current < 0) return
            rv.post(
                CenterScrollRunnable(
                    this,
                    rv,
                    current,
                    8,
                ),
            )
            pendingScroll = false
        }

        /**
         * A monotonic 600 ms debounce: with clicks at 1000 and 1400 the second is ignored, while
         * one at 1700 is handled. The time is recorded before the other checks, so a rejected card
         * still restarts the window. A locked card sends a free user with no time left to the pay
         * home page; any other card, locked or not, goes on to request a route.
         */
        private fun onCardClick(card: LearnCard) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastCardClickTime < 600L) return
            lastCardClickTime = now
            // 免费用户到时后引导
            if (card.locked) {
                val usage = viewModel.usageFlow.value
                val needRedirect =
                    usage.isFree &&
                        (
                            !usage.canContinue ||
                                (usage.remainSeconds ?: 0) <= 0
                        )
                if (needRedirect) {
                    val act = activity ?: return
                    if (act.isFinishing) return
                    ARouter
                        .getInstance()
                        .build("/pay/home")
                        .withString("source", "words_page_time_limit")
                        .withString("entry", PayHomeEntry.STUDY_TIME.rawValue)
                        .navigation()
                    return
                }
            }

            // A card without its course or lesson cannot be routed.
            val courseSn = card.courseSn ?: return
            val lessonId = card.firstLessonId?.toLong() ?: return
            viewModel.requestLessonRoute(courseSn, lessonId)
        }

        /**
         * Set by the state collector and showBottomBarsOnLoad; consumed by scrollToCurrentCard.
         */
        private var pendingScroll = false
        private var lastImageUrl: String? = null
        private var lastCardClickTime = 0L

        /**
         * True while loading with no page yet, or before any content has been shown; for example
         * isLoading true with a page but hasShownContent false still counts.
         */
        private fun isInitialLoading(state: WordsPageUiState): Boolean = state.isLoading && (state.page == null || !state.hasShownContent)

        /**
         * 清零滚动状态 → 恢复头部 → 滚动到当前卡片 → 静默刷新
         */
        private fun showBottomBarsOnLoad() {
            // Called when scrolling pauses, on resume and when the fragment is shown.
            val b = _binding ?: return
            b.rvCards.removeCallbacks(scrollIdleRunnable)
            scrolledDistance = 0
            if (headerHidden) restoreHeader()
            pendingScroll = true
            scrollToCurrentCard()
            // selector 页面不需要 fetch
            if (!viewModel.state.value.hasSelectedCourseType &&
                findCourseTypeSelector() != null
            ) {
                return
            }
            // 静默刷新进度数据（loading=false 不触发全屏 loading）
            val vm = viewModel
            // Skips the refresh while a fetch is running, so requests do not overlap.
            if (vm.fetchJob?.isActive != true) {
                vm.fetchPage(
                    WordsPageViewModel.buildParams(vm._state.value),
                    false,
                )
            }
        }

        /**
         * The retry action of the error placeholder; it rebuilds params from current state and
         * passes true where the silent refresh passes false.
         */
        private fun retryLoad() {
            val vm = viewModel
            vm.fetchPage(
                WordsPageViewModel.buildParams(vm._state.value),
                true,
            )
        }

        /**
         * showSelector is true when no course type is selected, or during a switch while a
         * selector fragment is present. The when covers each pairing of showSelector with an
         * existing fragment, except that a new selector is added only once content has been shown;
         * with no content, showSelector and no fragment, no branch matches and the views stay as
         * they are.
         */
        private fun renderState(state: WordsPageUiState) {
            val switchingWithSelector =
                state.isSwitchingCourseType && findCourseTypeSelector() != null
            val showSelector = !(state.hasSelectedCourseType && !switchingWithSelector)
            // Fragment transactions are skipped after state is saved, because committing then
            // throws; commitNow runs synchronously, so the later findCourseTypeSelector calls see
            // the change.
            if (isUiReady() && !childFragmentManager.isStateSaved) {
                val b = _binding
                if (b != null) {
                    val selectorContainer = b.courseTypeSelectorContainer
                    val existing =
                        childFragmentManager
                            .findFragmentById(selectorContainer.id)
                    val hasContent = state.hasShownContent
                    when {
                        showSelector && hasContent && existing == null -> {
                            val fragment =
                                WordsCourseTypeSelectorFragment().apply {
                                    arguments =
                                        Bundle()
                                            .apply {
                                                putBoolean("show_back", false)
                                            }
                                }
                            childFragmentManager
                                .beginTransaction()
                                .add(selectorContainer.id, fragment)
                                .commitNow()
                            selectorContainer.isVisible = true
                            b.rvCards.isVisible = false
                            b.rlHeader.isVisible = false
                        }

                        !showSelector && existing != null -> {
                            childFragmentManager
                                .beginTransaction()
                                .remove(existing)
                                .commitNow()
                            selectorContainer.isVisible = false
                            b.rvCards.isVisible = true
                            b.rlHeader.isVisible = true
                        }

                        showSelector && existing != null -> {
                            selectorContainer.isVisible = true
                            b.rvCards.isVisible = false
                            b.rlHeader.isVisible = false
                        }

                        !showSelector && existing == null -> {
                            selectorContainer.isVisible = false
                            b.rvCards.isVisible = true
                            b.rlHeader.isVisible = true
                        }
                    }
                }
            }

            // The switching dialog is shown only when no selector fragment is present; in every
            // other case it is dismissed.
            if (isUiReady() && state.isSwitchingCourseType && findCourseTypeSelector() == null) {
                if (isAdded && !isDetached) {
                    activity?.let {
                        val dialog =
                            switchingLoading ?: LoadingDialog(
                                it,
                                true,
                                true,
                                0.3f,
                            ).also { d -> switchingLoading = d }
                        // Cancelling the dialog runs the same rollback as onSelectionCleared.
                        dialog.onCancel = {
                            // 切换弹窗关闭时回滚未完成的切换
                            val vm = viewModel
                            vm.selectCourseJob?.cancel()
                            vm.selectCourseJob = null
                            vm.selectionRequestId++
                            vm.prewarmJob?.cancel()
                            vm.prewarmJob = null
                            vm.restoreSnapshot(null)
                            vm.stateSnapshot = null
                            vm.prewarmJob = null
                        }
                        if (!dialog.isShowing()) dialog.show()
                    }
                }
            } else {
                switchingLoading?.dismiss()
                switchingLoading = null
            }
        }

        /**
         * Tracks the choice by name, falling back to the code, then lets the view-model select the
         * course type.
         */
        override fun onCourseTypeSelected(
            courseTypeCode: String,
            name: String,
        ) {
            analytics.trackChoiceCourse(
                name.ifBlank { courseTypeCode },
            )
            viewModel.selectCourseType(courseTypeCode)
        }

        /**
         * Rolls back an unfinished selection: it cancels the select and prewarm jobs, increments
         * selectionRequestId, restores the snapshot and then drops it.
         */
        override fun onSelectionCleared() {
            val vm = viewModel
            vm.selectCourseJob?.cancel()
            vm.selectCourseJob = null
            vm.selectionRequestId++
            vm.prewarmJob?.cancel()
            vm.prewarmJob = null
            vm.restoreSnapshot(null)
            vm.stateSnapshot = null
            vm.prewarmJob = null
        }

        companion object {
            /**
             * Takes the fragment as a parameter because the layout listeners call it from outside.
             * On phones the padding equals the measured header height. On tablets a 1600 px list
             * and a 500 px card give (1600-500)/2 = 550, and with a 200 px header the padding is
             * 550.
             */
            fun applyCardListTopPadding(
                fragment: WordsPageFragment,
                isTablet: Boolean,
                cardSize: Int,
            ) {
                val b = fragment._binding ?: return
                val safeHeaderHeight = b.rlHeader.height
                val rv = b.rvCards
                val verticalCenterPadding =
                    if (isTablet) {
                        ((rv.height - cardSize) / 2).coerceAtLeast(0)
                    } else {
                        0
                    }
                val targetPadding = max(safeHeaderHeight, verticalCenterPadding)
                if (rv.paddingTop != targetPadding) {
                    rv.setPadding(
                        rv.paddingLeft,
                        targetPadding,
                        rv.paddingRight,
                        rv.paddingBottom,
                    )
                }
            }
        }
    }
