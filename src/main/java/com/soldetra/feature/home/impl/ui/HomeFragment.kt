/*
 * Runs the home screen: an animated Lottie character, a scrollable speech bubble with its own
 * scrollbar thumb and fling scrolling, a recommendation card that can collapse, and a long-press
 * mic button for voice chat. onViewCreated builds the controllers, animators and listeners, stores
 * them in nullable fields, and collects two ViewModel flows: the home UI state and the voice chat
 * state. onStop and hiding call stopVoiceSession. onStart after a stop, and unhiding, reload the
 * home index with a reason tag, speak any pending text and re-show the bubble if it is flagged.
 * onDestroyView cancels and nulls every field that refers to views, so these fields are only valid
 * between onViewCreated and onDestroyView.
 */
package com.soldetra.feature.home.impl.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.OverScroller
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import app.widget.effects.AnimationEndDispatcher
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackHomePageView
import appcontext.AppContextHolder
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.designsystem.DialogBuilder
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.core.designsystem.PlaceholderView
import com.soldetra.feature.home.impl.R
import com.soldetra.feature.home.impl.databinding.FragmentHomeBinding
import com.soldetra.feature.home.impl.domain.model.ChatState
import com.soldetra.feature.home.impl.domain.model.RecommendCard
import com.soldetra.feature.home.impl.ui.voice.MicButtonController
import com.soldetra.feature.home.impl.ui.voice.TtsPlayer
import com.soldetra.feature.main.impl.ui.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import app.config.RouterConfig
import timber.log.Timber
import javax.inject.Inject

/**
 * Hilt injects eventBus and analyticsTracker before the view is built. The ARouter path lets other
 * modules open this screen by route.
 */
@AndroidEntryPoint
@Route(path = "/home/home")
class HomeFragment : Hilt_HomeFragment<FragmentHomeBinding>() {
    /**
     * Passes attachToParent = false; the fragment attaches the returned root view itself.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        group: ViewGroup?
    ) = FragmentHomeBinding.inflate(inflater, group, false)

    /**
     * Name of the Lottie file last passed to playLottie. playLottie does nothing for a repeated
     * name, so this must be reset to null after cancelling if the same file has to play again.
     */
    var currentAnimationName: String? = null

    // Typeface 缓存
    var regularFont: Typeface? = null
    /**
     * Both typefaces are loaded once per view in onViewCreated and dropped in onDestroyView.
     */
    var boldFont: Typeface? = null
    /**
     * Text waiting to be spoken. It is consumed at most once, on the next unhide or on a start
     * after a stop, and is nulled before speak is called.
     */
    var pendingVoiceInput: String? = null
    // 标记是否经历过后台恢复（onStop → onStart）
    var wasStopped = false
    // 传给 ViewModel 的 initialScene
    var initialState: String? = null
    /**
     * Becomes false when the view is rebuilt from saved state. While it is true, a return from
     * background sets shouldRestore.
     */
    var firstCreate = false
    var shouldRestore = false
    /**
     * Created in onViewCreated and shared with HomeFlingListener. forceFinished in onDestroyView
     * stops any fling still running.
     */
    var scroller: OverScroller? = null
    /**
     * If set, it is removed from tvBubbleText's message queue on teardown, so it cannot run after
     * the view is gone.
     */
    var scrollbarUpdateTask: FlingScrollRunnable? = null

    @Inject
    lateinit var eventBus: EventBus

    /**
     * Records a home page view when the view is created and each time the fragment is unhidden.
     */
    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Kept as the Lazy so the flows can be read through viewModelLazy.value; the viewModel getter
     * below forces the same instance.
     */
    val viewModelLazy = viewModels<HomeViewModel>()

    val viewModel: HomeViewModel get() = viewModelLazy.value

    /** Set once the deferred first greeting was spoken. */
    var dinoGreeted = false

    /** Card 折叠状态（默认展开，true = 折叠态） */
    @set:JvmName("setCardCollapsedFlag")
    var cardCollapsed = false

    /** Card 折叠/展开控制器，由 onViewCreated 构建，onDestroyView 释放 */
    var cardCollapseController: com.google.firebase.messaging.p_2? = null

    /** 推荐卡片数据 */
    var recommendCard: RecommendCard? = null

    /** 长按录音控制器 */
    var micButtonController: MicButtonController? = null
    var voiceActive = false
    /**
     * Built on applicationContext. onDestroyView clears statusCallback before stop, so status
     * changes during shutdown are not delivered to this fragment.
     */
    var voiceInteractor: TtsPlayer? = null
    /**
     * Holds bubble state: confirmListener is the running fade AnimatorSet, confirmText and
     * negativeText are the icon and label views, and cancelable marks that the bubble should
     * reappear when the screen returns.
     */
    var bubbleAnimator: DialogBuilder? = null
    var recordingRingAnimator: ValueAnimator? = null
    /**
     * stopRotationAnimation cancels this and puts btnMic back to 0 degrees.
     */
    var rotationAnimator: ObjectAnimator? = null
    /** 呼吸动画 */
    var pulseAnimator: LoadingDialog? = null
    /**
     * Filled asynchronously by the preloads in onViewCreated. Until an entry arrives, playLottie
     * loads the file by asset name instead.
     */
    val compositionCache = mutableMapOf<String, LottieComposition>()

    /**
     * Teardown order matters: animators are cancelled before their fields are nulled, and every
     * use of binding comes before super.onDestroyView.
     */
    override fun onDestroyView() {
        // 停止/释放动画器，防止内存泄漏和悬空引用
        stopPulseAnimation()
        stopRotationAnimation()
        recordingRingAnimator?.cancel()
        recordingRingAnimator = null
        binding.recordingRingView.visibility = View.GONE

        // 释放 OverScroller 和 scrollbar 任务，防止内存泄漏
        scroller?.forceFinished(true)
        scrollbarUpdateTask?.let { bindingOrNull?.tvBubbleText?.removeCallbacks(it) }
        scroller = null
        scrollbarUpdateTask = null
        // Listeners are removed before cancelAnimation, so no callback added by playLottie runs
        // during teardown.
        binding.lottieDino.apply {
            removeAllAnimatorListeners()
            cancelAnimation()
        }
        currentAnimationName = null
        compositionCache.clear()
        regularFont = null
        boldFont = null
        recommendCard = null
        micButtonController = null
        voiceInteractor?.statusCallback = null
        voiceInteractor?.stop(activity)
        voiceInteractor = null
        // The icon and label may sit in a parent outside this fragment's layout, so they are
        // detached from whatever parent they have before the references are dropped.
        bubbleAnimator?.let { anim ->
            (anim.confirmListener as AnimatorSet?)?.cancel()
            anim.confirmListener = null
            anim.cancelTranslationAnimation()
            anim.cancelScaleAnimation()
            // 仅清理可能存在的父容器中的 view
            ((anim.confirmText as ImageView?)?.parent as? ViewGroup)?.removeView(anim.confirmText as ImageView?)
            ((anim.negativeText as View?)?.parent as? ViewGroup)?.removeView(anim.negativeText as View?)
            anim.confirmText = null
            anim.negativeText = null
        }
        bubbleAnimator = null
        // 取消所有折叠/展开动画
        cardCollapseController?.let { ctrl ->
            (ctrl.a as View).animate().cancel()
            (ctrl.b_3 as View).animate().cancel()
            // c was assigned a lambda in onViewCreated, so it is cast back and invoked to reach
            // the views whose animations must be cancelled.
            @Suppress("UNCHECKED_CAST")
            val textViews = ctrl.c as () -> Iterable<View>
            textViews().forEach { it.animate().cancel() }
            (ctrl.d as View).animate().cancel()
        }
        cardCollapseController = null

        super.onDestroyView()
    }

    /**
     * Hiding stops all voice and index work. Showing again reloads with "RETURN_HOME", speaks
     * pending text, and restores the bubble only if fadeOutBubbleViews left cancelable true.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            stopVoiceSession()
        } else {
            analyticsTracker.trackHomePageView()
            viewModel.loadHomeIndex("RETURN_HOME")
            pendingVoiceInput?.let { content ->
                pendingVoiceInput = null
                voiceInteractor?.speak(content)
            }
            // 重新显示时如果气泡需要显示，恢复显示
            bubbleAnimator?.let { anim ->
                if (anim.cancelable) restoreBubble()
            }
        }
    }

    /**
     * The reload branch runs only after onStop has set wasStopped and while the fragment is
     * visible, so the first start does not reload with "RESUME_APP".
     */
    override fun onStart() {
        super.onStart()
        if (wasStopped && !isHidden) {
            wasStopped = false
            if (firstCreate) {
                shouldRestore = true
            }
            viewModel.loadHomeIndex("RESUME_APP")
            pendingVoiceInput?.let { content ->
                pendingVoiceInput = null
                voiceInteractor?.speak(content)
            }
            // 恢复时如果气泡需要显示，恢复显示
            bubbleAnimator?.let { anim ->
                if (anim.cancelable) restoreBubble()
            }
        }

        // 兜底：如果 uiState 停在 Loading 但 loadJob 不活跃，强制重新加载
        ensureNotStuckLoading()
    }

    /** 检测并恢复异常停滞的首屏加载 */
    private fun ensureNotStuckLoading() {
        val vm = viewModel
        val state = vm.uiState.value
        // Example: onStop during the first load calls stopVoiceSession, which cancels indexJob and
        // sets it to null. The next onStart then finds Loading with no job and reloads with a null
        // reason.
        if (state is HomeUiLoading) {
            val job = vm.indexJob
            if (job == null || !job.isActive) {
                Timber.w("ensureNotStuckLoading: uiState=Loading but loadJob inactive, reloading")
                vm.loadHomeIndex(null)
            }
        }
    }

    /**
     * Sets wasStopped, which onStart uses to tell a return from background apart from the first
     * start.
     */
    override fun onStop() {
        super.onStop()
        wasStopped = true
        stopVoiceSession()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RouterConfig.config.inject(this)
        // A non-null bundle means the view is being recreated, not created for the first time.
        if (savedInstanceState != null) {
            firstCreate = false
        }
        // 将 initialScene 传给 ViewModel
        viewModel.initialScene = initialState
        regularFont = ResourcesCompat.getFont(requireContext(), R.font.dino_vazir_regular)
        boldFont = ResourcesCompat.getFont(requireContext(), R.font.dino_vazir_bold)
        // 预加载各状态 Lottie 动画
        val context = requireContext()
        // Each of the four files loads on its own. Only non-null results are cached, so a failed
        // load leaves its key missing and playLottie falls back to setAnimation.
        val cacheKeys = listOf(
            "ai_common_greet.lottie",
            "ai_common_idle.lottie",
            "ai_common_talk.lottie",
            "ai_common_listen.lottie",
        )
        cacheKeys.forEach { key ->
            LottieCompositionFactory.fromAsset(context, key).addListener { composition ->
                composition?.let { compositionCache[key] = it }
            }
        }
        bubbleAnimator = DialogBuilder(requireContext(), resources)

        // In RTL layouts the character and its action icon are mirrored with scaleX = -1.
        val isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val flipScale = if (isRtl) -1f else 1f
        binding.lottieDino.scaleX = flipScale
        binding.ivDinoAction.scaleX = flipScale

        // Changes corner radii only for RTL; in LTR the blur view keeps the corners from its
        // layout. The radii array holds x,y pairs for top-left, top-right, bottom-right and
        // bottom-left.
        fun setupFaqCorners(rtl: Boolean) {
            if (rtl) {
                val r = resources.getDimension(R.dimen.dp_168)
                val rSmall = resources.getDimension(R.dimen.dp_2)
                // 右下角为小圆角，其余为大圆角
                val rrPs = floatArrayOf(r, r, r, r, rSmall, rSmall, r, r)
                val blurView = binding.bubbleBlurView
                blurView.cornerRadii = rrPs
                blurView.updateCornerPath()
                blurView.refreshBlur()
            }
        }
        setupFaqCorners(isRtl)


        // Lets the TextView scroll its own content through scrollY, which updateBubbleScrollbar
        // reads.
        binding.tvBubbleText.movementMethod = ScrollingMovementMethod.getInstance()

        // ---- scrollbar 定时更新机制 ----
        val dinoText = binding.tvBubbleText
        val scrollbar = binding.bubbleScrollbarThumb

        // One shared task is posted by both the layout listener and the text watcher.
        val updateTask = DelayedActionRunnable(this, 1)

        // ScrollChangeListener：TextView 滚动时直接更新 scrollbar 位置
        class ScrollChangeListener(private val v: HomeFragment) : View.OnScrollChangeListener {
            override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                v.updateBubbleScrollbar()
            }
        }
        dinoText.setOnScrollChangeListener(ScrollChangeListener(this))

        // LayoutChangeListener：文本重新排版后重新计算 scrollbar
        class LayoutChangeListener(private val tv: TextView, private val task: DelayedActionRunnable) :
            View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Removing the task before posting it again merges a burst of changes into one
                // run, 100 ms after the last change.
                tv.removeCallbacks(task)
                tv.postDelayed(task, 100)
            }
        }
        dinoText.addOnLayoutChangeListener(LayoutChangeListener(dinoText, updateTask))

        // TextWatcher：文字变化时延迟更新 scrollbar
        class ScrollResetTextWatcher(private val v: HomeFragment, private val tv: TextView, private val task: DelayedActionRunnable) : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                tv.removeCallbacks(task)
                tv.postDelayed(task, 100)
            }
        }
        dinoText.addTextChangedListener(ScrollResetTextWatcher(this, dinoText, updateTask))
        // The thumb stays hidden until updateBubbleScrollbar finds content that overflows the
        // bubble.
        scrollbar.visibility = View.GONE

        // ---- 滚动手势 + 惯性滚动 ----
        scroller = OverScroller(binding.tvBubbleText.context)
        // Touches on the bubble go through GestureDetector to HomeFlingListener, which drives the
        // shared scroller.
        val gestureListener = HomeFlingListener(scroller!!, this)
        val gestureDetector = GestureDetector(binding.tvBubbleText.context, gestureListener)
        binding.tvBubbleText.setOnTouchListener(GestureTouchListener(gestureDetector))

        // 双重保障：监听 layout，确保 maxHeight 正确设置
        if (binding.dinoContainer.isLaidOut && !binding.dinoContainer.isLayoutRequested) {
            // 已经完成 layout，直接设置
            val parentPadding = (binding.tvBubbleText.parent as View).run {
                paddingTop + paddingBottom
            }
            // Example: a 600 px container whose text parent has 24 px top and bottom padding gives
            // maxHeight 552. A result of zero or less is ignored.
            val maxHeight = binding.dinoContainer.height - parentPadding
            if (maxHeight > 0) {
                binding.tvBubbleText.maxHeight = maxHeight
            }
        } else {
            // 监听 layout 完成事件
            binding.dinoContainer.addOnLayoutChangeListener(DinoLayoutListener(this))
        }

        // 关联占位视图与其覆盖的内容视图
        PlaceholderView.bindContentViews(
            binding.placeholderView,
            binding.topBarContainer,
            binding.lottieDino,
            binding.dinoContainer,
            binding.cardRecommend.root,
            binding.cardRecommendCollapsed.root,
            binding.micContainer,
        )

        // One listener class serves all six views; the integer passed with each one tells the
        // clicks apart.
        binding.cardRecommend.root.setOnClickListener(HomeClickListener(this, 1))
        binding.cardRecommend.tvCta.setOnClickListener(HomeClickListener(this, 2))
        binding.cardRecommendCollapsed.root.setOnClickListener(HomeClickListener(this, 3))
        binding.btnCollection.setOnClickListener(HomeClickListener(this, 0))
        binding.btnSettings.setOnClickListener(HomeClickListener(this, 4))
        binding.ivDinoAction.setOnClickListener(HomeClickListener(this, 5))

        // ---- Card 折叠/展开控制器 ----
        cardCollapseController = com.google.firebase.messaging.p_2().also {
            // onDestroyView cancels animations on these same four views, so the views given here
            // must stay the ones released there.
            it.a = binding.cardRecommend.root
            it.b_3 = binding.cardRecommendCollapsed.root
            it.c = { listOf<View>(binding.cardRecommend.tvCta) }
            it.d = binding.cardRecommend.tvCta
        }

        // 初始化语音交互器（使用 applicationContext）
        voiceInteractor = TtsPlayer(requireContext().applicationContext).also {
            // Cleared again in onDestroyView before the player is stopped.
            it.statusCallback = VoiceStatusCallback(this)
        }

        // 麦克风按钮长按手势处理
        micButtonController = MicButtonController(
            binding.btnMic,
            RecordingStarter(this),
        )

        // 监听首页 uiState
        val initFlow = viewModelLazy.value.uiStateFlow
        // Any state other than HomeUiLoading first sets the idle loop, then observeState renders
        // the state.
        collectLatestStarted({ state ->
            if (state !is HomeUiLoading) {
                playIdleAnimation()
            }
            observeState(state)
        }, initFlow)

        // 监听语音交互状态
        val voiceFlow = viewModelLazy.value.voiceStateFlow
        // handleChatState runs for every voice state. The when block below adds extra handling
        // only for Result and Error.
        collectLatestStarted({ state ->
            handleChatState(state)
            when (state) {
                is ChatState.Result -> {
                    binding.lottieDino.cancelAnimation()
                    // Cleared so that playIdleAnimation is not skipped by playLottie's same-name
                    // check.
                    currentAnimationName = null
                    stopPulseAnimation()
                    playIdleAnimation()
                }
                is ChatState.Error -> {
                    binding.lottieDino.cancelAnimation()
                    stopPulseAnimation()
                    resetMicState()
                    // The Error branch does not start idle; it resets the mic and shows the error
                    // text in the bubble.
                    binding.tvBubbleText.text = getErrorMessage(state.type)
                }
                else -> {}
            }
        }, voiceFlow)

        // 埋点：页面浏览
        analyticsTracker.trackHomePageView()
    }

    /** 根据文本滚动位置更新气泡滚动条 */
    fun updateBubbleScrollbar() {
        // Example: viewport 300 px, content 900 px, so overflow is 600. With a 40 px thumb the
        // track is 260. At scrollY 300, progress is 0.5 and the offset is 130 px.
        val currentBinding = bindingOrNull ?: return
        val tv = currentBinding.tvBubbleText
        val scrollbar = currentBinding.bubbleScrollbarThumb
        val layout = tv.layout
        val viewportHeight = tv.height - tv.compoundPaddingTop - tv.compoundPaddingBottom
        val contentHeight = layout?.height ?: 0
        val overflow = (contentHeight - viewportHeight).coerceAtLeast(0)
        // 在 layout 间隙夹紧 scrollY，防止 layout 重建时短暂越界
        if (layout != null && viewportHeight > 0 && tv.scrollY > overflow) {
            tv.scrollTo(0, overflow)
        }
        // Uses the dp_12 dimension when the thumb has not been measured yet.
        val sbHeight = scrollbar.height.takeIf { it > 0 } ?: resources.getDimensionPixelSize(R.dimen.dp_12)
        // The thumb is hidden when there is no layout, the text fits, or the viewport is shorter
        // than the thumb.
        if (layout != null && contentHeight > viewportHeight && viewportHeight > 0 && viewportHeight >= sbHeight) {
            val trackSize = (viewportHeight - sbHeight).coerceAtLeast(0)
            val clampedOverflow = overflow.coerceAtLeast(1)
            val progress = tv.scrollY.toFloat() / clampedOverflow
            val offset = (progress * trackSize).coerceAtMost(trackSize.toFloat())
            scrollbar.translationY = offset
            scrollbar.visibility = View.VISIBLE
            return
        }
        scrollbar.visibility = View.GONE
    }

    /**
     * Stops speech, voice input and the index job. The job is nulled, which ensureNotStuckLoading
     * later checks. The bubble fades without clearing cancelable, so it can be restored. A
     * finished Result or Error is saved to lastMessage.
     */
    fun stopVoiceSession() {
        voiceInteractor?.stop(activity)
        viewModelLazy.value.cancelVoiceInput()
        viewModelLazy.value.indexJob?.cancel()
        viewModelLazy.value.indexJob = null
        stopPulseAnimation()
        fadeOutBubbleViews()
        val state = viewModelLazy.value.voiceStateFlow.value
        if (state is ChatState.Result || state is ChatState.Error) {
            viewModelLazy.value.lastMessage = state
        }
    }
    /**
     * The when must stay exhaustive; a new ErrorType will not compile until it is mapped here.
     */
    fun getErrorMessage(type: ChatState.ErrorType): String = when (type) {
        ChatState.ErrorType.RECORD_TOO_SHORT -> getString(R.string.voice_error_too_short)
        ChatState.ErrorType.RECOGNITION_FAILED -> getString(R.string.voice_error_recognition_failed)
        ChatState.ErrorType.NETWORK_FAILED -> getString(R.string.voice_error_network)
    }

    /**
     * 播放 Lottie 动画：支持 AnimationListener 回调和缓存加速。
     *
     * @param animationName 动画文件名
     * @param loop 是否循环（true = LOOP_INFINITE, false = LOOP_NONE）
     * @param onComplete 动画播放完成后回调，null 表示无回调。
     */
    fun playLottie(
        animationName: String,
        loop: Boolean,
        onComplete: (() -> Unit)? = null,
    ) {
        // A repeated name returns here even if loop or onComplete differ. For example, a second
        // idle call while idle is already set changes nothing.
        if (currentAnimationName == animationName) return
        currentAnimationName = animationName
        val cachedComposition = compositionCache[animationName]
        // Listeners are removed first, so the previous animation's onComplete cannot fire for the
        // new one.
        binding.lottieDino.removeAllAnimatorListeners()
        if (cachedComposition != null) {
            binding.lottieDino.setComposition(cachedComposition)
        } else {
            binding.lottieDino.setAnimation(animationName)
        }
        // A repeat count of 0 plays the animation once.
        binding.lottieDino.repeatCount = if (loop) LottieDrawable.INFINITE else 0
        if (onComplete != null) {
            binding.lottieDino.addAnimatorListener(AnimationEndDispatcher(onComplete, 3))
        }
        binding.lottieDino.playAnimation()
    }

    fun playIdleAnimation() {
        playLottie("ai_common_idle.lottie", true, null)
    }

    /** 重置录音气泡相关状态 */
    fun resetMicState() {
        // Passes hideWindow = true, so the bubble is not restored on the next return.
        binding.btnMic.visibility = View.VISIBLE
        stopRotationAnimation()
        micButtonController?.isEnabled = true
        hideRecordingUi()
        fadeOutBubbleViews(true)
    }

    fun stopPulseAnimation() {
        pulseAnimator?.dismiss()
        pulseAnimator = null
    }

    fun stopRotationAnimation() {
        rotationAnimator?.cancel()
        rotationAnimator = null
        binding.btnMic.rotation = 0f
    }



    /**
     * Bottom bars are shown again only when the host is MainActivity.
     */
    fun hideRecordingUi() {
        binding.viewRecordOverlay.visibility = View.GONE
        binding.tvRecordHint.visibility = View.GONE
        binding.waveformView.visibility = View.GONE
        binding.waveformView.cancelAnimation()
        binding.btnMic.setImageResource(R.drawable.ic_home_chat_normal_mic)
        recordingRingAnimator?.cancel()
        recordingRingAnimator = null
        binding.recordingRingView.visibility = View.GONE
        (activity as? MainActivity)?.showBottomBars()
    }

    /**
     * 控制卡片折叠/展开状态并按用户持久化
     */
    fun setCardCollapsed(collapsed: Boolean) {
        // Returns early when nothing changes, so nothing is written.
        if (cardCollapsed == collapsed) return
        cardCollapsed = collapsed
        viewModel.run {
            // When no user is signed in, return@run skips only the save. The flag above and the
            // controller call below still apply.
            val userId = AccountHelper.userInfo?.userId ?: return@run
            AppContextHolder.context
                .getSharedPreferences("home_card_prefs", Context.MODE_PRIVATE)
                ?.edit()
                ?.putBoolean("card_collapsed_$userId", collapsed)
                ?.apply()
        }
        cardCollapseController?.n(collapsed, true)
    }

    /** 淡出并移除气泡视图 */
    fun fadeOutBubbleViews(hideWindow: Boolean = false) {
        // With hideWindow false, cancelable stays as it is, so onHiddenChanged and onStart can
        // restore the bubble.
        val anim = bubbleAnimator ?: return
        if (hideWindow) {
            anim.cancelable = false
        }
        // 取消正在运行的动画
        (anim.confirmListener as AnimatorSet?)?.cancel()
        anim.cancelTranslationAnimation()
        anim.cancelScaleAnimation()

        val iconView = anim.confirmText as ImageView?
        val labelView = anim.negativeText as View?

        // 如果 View 不在窗口树中，直接清理状态，无需淡出动画
        val iconInWindow = iconView?.parent != null
        val labelInWindow = labelView?.parent != null
        // Views that are not attached need no fade, so only the stored AnimatorSet reference is
        // cleared.
        if (!iconInWindow && !labelInWindow) {
            anim.confirmListener = null
            return
        }

        val animators = mutableListOf<Animator>()
        if (iconView != null) animators.add(ObjectAnimator.ofFloat(iconView, View.ALPHA, 0f))
        if (labelView != null) animators.add(ObjectAnimator.ofFloat(labelView, View.ALPHA, 0f))

        if (animators.isEmpty()) {
            anim.confirmListener = null
            return
        }

        // The icon and label fade over 200 ms. CleanupAnimatorListener handles the end, and the
        // set is stored so a later call or onDestroyView can cancel it.
        val set = AnimatorSet()
        set.playTogether(animators)
        set.duration = 200
        set.addListener(CleanupAnimatorListener(anim, iconView, labelView))
        set.start()
        anim.confirmListener = set
    }

    /** 重新显示气泡 */
    fun restoreBubble() {
        // cancelable is set before the hidden and activity checks, so a bubble that cannot show
        // now is still marked to show later.
        val anim = bubbleAnimator ?: return
        anim.cancelable = true
        if (isHidden) return
        if (activity !is MainActivity) return
        val parentView = requireActivity().findViewById<ViewGroup?>(R.id.overlayContainer)
        if (parentView != null) {
            // Posted on micContainer so BubbleShowTask runs on a later pass of the main thread's
            // message queue, not inside this call.
            binding.micContainer.post(BubbleShowTask(this, anim, parentView))
        }
    }

    companion object {
        /** 文本内容超出可视区域的高度 */
        @JvmStatic
        fun getOverflowHeight(tv: TextView): Int {
            // Returns 0 before the text has a layout. Example: 500 px of text in a 400 px view
            // with 20 px top and bottom compound padding gives 500 - 360 = 140.
            val layout = tv.layout ?: return 0
            val contentHeight = tv.height - tv.compoundPaddingTop - tv.compoundPaddingBottom
            return (layout.height - contentHeight).coerceAtLeast(0)
        }
    }
}
