/*
 * Hosts the radio home screen: a type list shown only in landscape, a paged audio list, a lyric
 * scroll area, a player bar and a looping background video. onViewCreated builds the adapters and
 * listeners, connects a MediaController to AudioPlaybackService when the player manager has no
 * pending connection, and then collects the view model's state, event, timer and player flows.
 * onDestroyView undoes this: it cancels queued work, dismisses the popup and dialog, releases the
 * video player and releases the controller future so the next view can connect again. Hiding the
 * fragment pauses playback and takes the media session out of the service, and showing it adds the
 * session back. The fragment also shows a once-only usage tip with the remaining time highlighted,
 * dropdown popups sized to their widest entry, and a blocking dialog when free time runs out.
 */
package com.soldetra.feature.radio.impl.ui

import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.common.util.concurrent.MoreExecutors
import com.soldetra.core.common.AppHelper
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.PurchaseSuccessEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import com.soldetra.core.data.usage.UsageTimerState
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.core.designsystem.PlaceholderView
import com.soldetra.core.designsystem.VipDialogBinder
import com.soldetra.core.designsystem.showUsageWelcome
import com.soldetra.core.media.player.ControllerConnectTask
import com.soldetra.core.media.service.AudioPlaybackService
import com.soldetra.feature.radio.impl.data.model.RadioAudioItem
import com.soldetra.feature.radio.impl.databinding.FragmentRadioHomeBinding
import com.soldetra.feature.radio.impl.databinding.LayoutRadioDropdownPopupBinding
import com.soldetra.feature.radio.impl.ui.adapter.RadioAudioAdapter
import com.soldetra.feature.radio.impl.ui.adapter.RadioDropdownPopupAdapter
import com.soldetra.feature.radio.impl.ui.adapter.RadioTypeAdapter
import dagger.hilt.android.AndroidEntryPoint
import app.review.feedback.DialogBuilder
import com.ninetripods.sydialoglib.SYDialog
import app.dialog2.DialogParams
import storage.RadioPreferenceStorage
import java.util.Locale
import javax.inject.Inject
import kotlin.math.ceil
import timber.log.Timber

@Suppress("DEPRECATION")
@AndroidEntryPoint
@Route(path = "/radio/home_fragment")
class RadioHomeFragment : Hilt_RadioHomeFragment<FragmentRadioHomeBinding>() {

    /**
     * Inflates without attaching to container, because a fragment must return its view unattached
     * and the fragment manager adds it.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRadioHomeBinding {
        return FragmentRadioHomeBinding.inflate(inflater, container, false)
    }

    @Inject lateinit var eventBus: EventBus
    @Inject lateinit var radioPreferenceStorage: RadioPreferenceStorage
    lateinit var typeAdapter: RadioTypeAdapter
    lateinit var audioAdapter: RadioAudioAdapter
    /**
     * Scoped to the fragment rather than its view, so playerManager and lastLocale outlive each
     * view and are read again by the next onViewCreated.
     */
    internal val viewModel: RadioHomeViewModel by viewModels()
    var typeMenuAdapter: RadioDropdownPopupAdapter? = null
    var ageMenuAdapter: RadioDropdownPopupAdapter? = null
    /**
     * The popup and both menu adapters are cleared in onDestroyView so nothing holds views from a
     * destroyed layout.
     */
    var dropdownPopup: PopupWindow? = null

    var isPanelHidden: Boolean = false
    var dialog: LoadingDialog? = null
    var isTouching: Boolean = false
    var layoutChangeListener: RadioHomeLayoutListener? = null
    /**
     * Bound to the main looper; pendingRunnable is removed from it in onDestroyView so it cannot
     * run against a destroyed binding.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    var pendingScrollToTop: Boolean = false
    var lyricScrolling: Boolean = false
    var resumePending: Boolean = false
    /**
     * Built with code 1, unlike the code 0 task that onViewCreated posts on the player bar.
     */
    val pendingRunnable: RadioHomeDelayedTask = RadioHomeDelayedTask(this, 1)
    var animator: ObjectAnimator? = null
    /**
     * Guards onTimeLimitReached against stacking dialogs; it is reset in onDestroyView so a
     * recreated view can show the dialog again.
     */
    var timeLimitShown: Boolean = false
    var cachedBoolean: Boolean? = null
    /**
     * Becomes true only at the end of onViewCreated setup; showUsageTip returns early before then.
     */
    var setupDone: Boolean = false
    /**
     * Loaded from radioPreferenceStorage in onViewCreated and written back there when the tip is
     * shown, so the tip appears at most once per stored flag.
     */
    var usageTipShown: Boolean = false
    var noMoreDataReached: Boolean = false

    /**
     * Callbacks and the animator are stopped first so none of them touches the binding afterwards,
     * and the layout listener is removed while binding is still valid, before super.onDestroyView.
     */
    override fun onDestroyView() {
        mainHandler.removeCallbacks(pendingRunnable)
        animator?.cancel()
        animator = null
        viewModel.reportListenTime()
        dropdownPopup?.dismiss()
        dropdownPopup = null
        typeMenuAdapter = null
        ageMenuAdapter = null
        timeLimitShown = false
        dialog?.dismiss()
        dialog = null
        layoutChangeListener?.let { binding.playerBar.removeOnLayoutChangeListener(it) }
        layoutChangeListener = null
        binding.alphaVideoView.apply {
            stopRenderThread()
            player?.release()
            player = null
        }
        // 释放 MediaController 连接
        val manager = viewModel.playerManager
        manager.progressJob?.cancel()
        manager.progressJob = null
        // The listener is removed before the future is released; releaseFuture cancels a pending
        // connection or releases a connected controller, and setting both fields to null lets the
        // next onViewCreated build a fresh connection.
        manager.controller?.removeListener(manager.playerListener)
        manager.controllerFuture?.let { MediaController.releaseFuture(it) }
        manager.controllerFuture = null
        manager.controller = null
        super.onDestroyView()
    }

    /**
     * Hidden and shown are handled together: hiding pauses the session's player and removes the
     * session only when the service still has it, so removing twice is avoided.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // 隐藏时暂停播放并从服务中移除会话
            AudioPlaybackService.instance?.let { service ->
                service.mediaSession?.let { session ->
                    session.player.pause()
                    if (service.isSessionAdded(session)) {
                        service.removeSession(session)
                    }
                }
            }
        } else {
            // When the fragment is shown again the session is re-added, filters reload only when
            // the last load failed and left no types, and the usage tip is checked again because
            // showUsageTip skips hidden fragments.
            AudioPlaybackService.instance?.let { service ->
                service.mediaSession?.let { session -> service.addSession(session) }
            }
            val state = viewModel.uiStateFlow.value
            if (state.error != null && state.typeList.isEmpty()) viewModel.loadFilterList()
            showUsageTip(viewModel.timerFlow.value)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the session is re-added, so each request re-adds it only
        // once.
        if (resumePending) {
            resumePending = false
            AudioPlaybackService.instance?.let { service ->
                service.mediaSession?.let { session -> service.addSession(session) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // --- 1. 通用适配器点击回调 ---
        val audioItemClick: (RadioAudioItem) -> Unit = { item ->
            viewModel.dispatch(RadioHomeAction.PlayAudio(item))
        }

        // Every row of the list already carries its audio URL, so the play button plays the row.
        val audioPlayClick: (RadioAudioItem) -> Unit = { clickItem ->
            viewModel.dispatch(RadioHomeAction.PlayAudio(clickItem))
        }

        // In portrait the type list is only hidden and gets no adapter or layout manager;
        // typeAdapter still exists for the rest of the code.
        typeAdapter = RadioTypeAdapter(typeAdapterClick(this@RadioHomeFragment)).also {
            binding.rvFmType.apply {
                if (ScreenUtils.isLandscape()) {
                    layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                    addItemDecoration(typeItemDecoration())
                    adapter = it
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }

        // The audio list is vertical; both its callbacks dispatch PlayAudio for the clicked item.
        audioAdapter = RadioAudioAdapter(audioItemClick, audioPlayClick).also {
            binding.rvFmAudio.apply {
                layoutManager = LinearLayoutManager(requireContext())
                addItemDecoration(audioItemDecoration())
                adapter = it
            }
        }

        // --- 2. 核心条目配置 ---

        binding.refreshLayout.apply {
            // 内容未满一屏时不触发加载更多
            setEnableLoadMoreWhenContentNotFull(false)

            // The refresh handler also receives the refresh layout itself, while the load-more
            // handler receives only the fragment.
            setOnRefreshListener(RadioHomeRefreshHandler(this@RadioHomeFragment, this))

            setOnLoadMoreListener(RadioHomeLoadMoreHandler(this@RadioHomeFragment))
        }


        // RadioHomeClickListener picks its action from the number: 4 for the title, 0 and 1 for
        // the type and age menus, 2 for the menu action, 3 for the subtitle bubble and 5 for the
        // click area. Only the title goes through ClickUtils debouncing, so quick repeat taps on
        // it fire once.
        ClickUtils.applySingleDebouncing(binding.header.clTitle, RadioHomeClickListener(this@RadioHomeFragment, 4))
        // Both header menus start hidden.
        binding.header.typeMenu.apply { visibility = View.GONE; setOnClickListener(RadioHomeClickListener(this@RadioHomeFragment, 0)) }
        binding.header.ageMenu.apply { visibility = View.GONE; setOnClickListener(RadioHomeClickListener(this@RadioHomeFragment, 1)) }

        binding.tvMenuAction.setOnClickListener(RadioHomeClickListener(this@RadioHomeFragment, 2))
        binding.flLyric.onSingleTap = lyricSingleTap(this@RadioHomeFragment)

        binding.svFmLyric.setOnTouchListener(RadioHomeTouchListener(this))

        binding.svFmLyric.setOnScrollChangeListener(RadioHomeScrollListener(this))

        // --- 3. 底部播放控制 ---
        binding.flClickArea.setOnClickListener(RadioHomeClickListener(this@RadioHomeFragment, 5))
        binding.playerBar.apply {
            isClickable = true // prevent taps on the bar from reaching UI underneath
            // The bar uses the same player manager whose currentItem, playbackState, progress and
            // repeatMode flows are collected below.
            player = viewModel.playerManager
            setOnPlayPauseClickListener(playPauseClickListener(this@RadioHomeFragment))
            setOnPlayAttemptListener(playAttemptListener(this@RadioHomeFragment))
        }

        // 立即连接 MediaController
        val playerManager = viewModel.playerManager
        // A connection starts only if none is pending; because the view model outlives the view, a
        // surviving future is reused rather than duplicated. The token targets
        // AudioPlaybackService through the manager's context, and ControllerConnectTask runs on
        // directExecutor, so it runs on whichever thread completes the future.
        if (playerManager.controllerFuture == null) {
            val appContext = playerManager.context
            val token = SessionToken(appContext, ComponentName(appContext, AudioPlaybackService::class.java))
            val future = MediaController.Builder(appContext, token).buildAsync()
            future.addListener(ControllerConnectTask(playerManager, future), MoreExecutors.directExecutor())
            playerManager.controllerFuture = future
        }

        // 每次创建视图时重新添加布局监听器（onDestroyView 会移除它）
        layoutChangeListener?.let { binding.playerBar.removeOnLayoutChangeListener(it) }
        val listener = RadioHomeLayoutListener(this@RadioHomeFragment)
        layoutChangeListener = listener
        binding.playerBar.addOnLayoutChangeListener(listener)

        // View.post queues the code 0 task until the bar is attached and then runs it on the main
        // thread.
        binding.playerBar.post(RadioHomeDelayedTask(this@RadioHomeFragment, 0))

        binding.alphaVideoView.setVideoResource(com.soldetra.feature.radio.impl.R.raw.radio_background)

        // --- 字幕气泡提示（关闭前一直显示） ---
        run {
            // Fails fast with an exception when AppHelper.application has not been set, rather
            // than continuing without preferences.
            val ctx = AppHelper.application
                ?: throw IllegalArgumentException("AppHelper.application is null \u2014 ensure AppHelper.init() is called before using AppPrefs")
            val prefs = ctx.getSharedPreferences("radio_subtitle_bubble", Context.MODE_PRIVATE)
            // The default of false means the bubble shows on first use and keeps showing on every
            // view until bubble_dismissed is stored as true.
            if (!prefs.getBoolean("bubble_dismissed", false)) {
                binding.bubbleSubtitleTip.visibility = View.VISIBLE
                binding.bubbleSubtitleTip.setOnClickListener(RadioHomeClickListener(this@RadioHomeFragment, 3))
            }
        }

        // Read before setupDone is set, so the first timer emission that reaches showUsageTip
        // already sees the stored flag.
        usageTipShown = radioPreferenceStorage.usageTipShown
        setupDone = true

        // --- 4. 数据观察 ---
        PlaceholderView.bindContentViews(binding.placeholderView, *arrayOf<View>(binding.clContent))
        // The UI state, timer and player flows go through collectLatestStarted, while one-off
        // events and the purchase events below go through collectStarted.
        collectLatestStarted(RadioHomeFragmentObserveState1(this@RadioHomeFragment)::invoke, viewModel.uiStateFlow)
        collectStarted(RadioHomeFragmentObserveState2(this@RadioHomeFragment)::invoke, viewModel.events)
        collectLatestStarted(RadioHomeFragmentObserveState3(this@RadioHomeFragment)::invoke, viewModel.timerFlow)

        collectLatestStarted(RadioHomeFragmentObserveState4(this@RadioHomeFragment)::invoke, viewModel.playerManager.currentItem)
        collectLatestStarted(RadioHomeFragmentObserveState5(this@RadioHomeFragment)::invoke, viewModel.playerManager.playbackState)
        collectLatestStarted(progressObserver(this@RadioHomeFragment), viewModel.playerManager.progress)
        // 监听播放模式变化
        collectLatestStarted(repeatModeObserver(this@RadioHomeFragment), viewModel.playerManager.repeatMode)

        // The cast throws ClassCastException if the injected EventBus is not a SharedFlowEventBus;
        // observeSticky subscribes to PurchaseSuccessEvent.
        collectStarted(purchaseObserver(this@RadioHomeFragment), (eventBus as SharedFlowEventBus).observeSticky(PurchaseSuccessEvent::class.java))

        // 语言变化时重新加载筛选列表
        val loc = resources.configuration.locales[0]
        // The last locale lives on the view model, so a configuration change that recreates the
        // view can be compared with it. A switch from English to French gives previous en and new
        // fr, so filters reload; on the first creation previous is null and nothing reloads.
        val previousLocale = viewModel.lastLocale
        viewModel.lastLocale = loc
        if (previousLocale != null && previousLocale != loc) {
            viewModel.loadFilterList()
        }
    }

    /**
     * Returns true when the device counts as offline and a toast has been shown: no active
     * network, or an active network without the INTERNET capability. It returns false when online
     * or when no ConnectivityManager exists, and true without a toast when the fragment has no
     * context. refresh selects which message the toast uses.
     */
    fun showNetworkError(refresh: Boolean): Boolean {
        val context = context ?: return true
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val network = cm.activeNetwork
        val capabilities = if (network == null) null else cm.getNetworkCapabilities(network) ?: null
        val disconnected = network == null || (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true)
        if (!disconnected) return false
        context.let {
            Toast.makeText(it, if (refresh) com.soldetra.feature.radio.impl.R.string.radio_error_network else app.bridge.R.string.loading_network_failure, Toast.LENGTH_SHORT).show()
        }
        return true
    }


    /**
     * Shows the tip only while visible, after setup, once, for free users with time left.
     * remainSeconds is split by 60, so 125 becomes 2:05. Both flags are set before the dialog
     * opens, so later timer emissions return early instead of opening it again.
     */
    fun showUsageTip(state: UsageTimerState) {
        if (isHidden) return
        if (!setupDone || usageTipShown || !state.isFree) return
        val riskMinutesLeft = state.remainSeconds ?: return
        if (riskMinutesLeft <= 0) return

        val activity: FragmentActivity = activity ?: return
        if (activity.isFinishing) return
        val minutes = riskMinutesLeft / 60
        val seconds = riskMinutesLeft % 60
        usageTipShown = true
        radioPreferenceStorage.usageTipShown = true
        val positiveBtnText = getString(app.bridge.R.string.usage_ok)
        // Locale.US keeps the digits ASCII, so timeStr is the same text that was inserted into the
        // message and indexOf can find it; if the translated message changes it, the text is shown
        // unstyled.
        val rawMessage = getString(app.bridge.R.string.usage_welcome_message, String.format(Locale.US, "%d:%02d", minutes, seconds))
        val timeStr = String.format(Locale.US, "%d:%02d", minutes, seconds)

        val spannable = SpannableStringBuilder(rawMessage)
        context?.let { ctx ->
            val start = rawMessage.indexOf(timeStr)
            if (start != -1) {
                val end = start + timeStr.length
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#F9724D")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(TextAppearanceSpan(ctx, com.soldetra.core.designsystem.R.style.TextAppearance_Timer_Time), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        activity.showUsageWelcome(
            message = spannable,
            positiveButtonText = positiveBtnText
        )
    }

    /**
     * Any open popup is dismissed first so only one exists at a time. The width is the widest item
     * name plus both paddings: widest text 120 px, medium 16 and small 8 gives 120 + 32 + 16 =
     * 168.
     */
    fun showDropdownPopup(anchor: View, adapter: RadioDropdownPopupAdapter) {
        dropdownPopup?.dismiss()
        val popupBinding = LayoutRadioDropdownPopupBinding.inflate(LayoutInflater.from(requireContext()))
        popupBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }

        // Calculate width based on max text width + padding
        val paddingSmall = resources.getDimensionPixelSize(app.bridge.R.dimen.spacing_small)
        val paddingMedium = resources.getDimensionPixelSize(app.bridge.R.dimen.spacing_medium)

        val textSize = resources.getDimension(app.bridge.R.dimen.text_size_middle)
        val paint = TextPaint()
        paint.textSize = textSize

        var maxTextWidth = 0
        adapter.currentList.forEach { item ->
            val width = ceil(paint.measureText(item.name)).toInt()
            if (maxTextWidth < width) maxTextWidth = width
        }

        // Total width = max text width + item padding (2*medium) + root padding (2*small)
        val totalWidth = maxTextWidth + (paddingMedium * 2) + (paddingSmall * 2)

        // Measure popup content
        val widthSpec = View.MeasureSpec.makeMeasureSpec(totalWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val rootView = popupBinding.root

        // Measuring at the exact width with unbounded height gives the natural list height, which
        // is capped at 60% of the screen: on a 2400 px tall screen anything above 1440 becomes
        // 1440, and the list then scrolls.
        rootView.measure(widthSpec, heightSpec)
        val measuredHeight = rootView.measuredHeight
        val maxHeight = (resources.displayMetrics.heightPixels * 0.6f).toInt()
        val finalHeight = if (measuredHeight > maxHeight) maxHeight else measuredHeight

        val popupWindow = PopupWindow(
            rootView,
            totalWidth,
            finalHeight,
            true
        )
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = com.soldetra.feature.radio.impl.R.style.DropdownPopupAnimStyle

        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // Centres the popup under the anchor: anchor at x 100 with width 200 and popup width 168
        // gives 100 + 100 - 84 = 116.
        val xOff = location[0] + anchor.width / 2 - totalWidth / 2
        val yOff = location[1] + anchor.height

        // The popup is focusable and outside-touchable, so a tap outside dismisses it.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, yOff)
        dropdownPopup = popupWindow
    }

    /**
     * Gives the lyric scroll view and its empty state a bottom padding equal to the player bar
     * height. A height of 0 means the bar has no size yet, and the equality check skips
     * setPadding, and the layout request it causes, when nothing changed.
     */
    fun syncLyricBottomPadding() {
        val h = binding.playerBar.height
        if (h <= 0) return
        if (binding.svFmLyric.paddingBottom == h) return
        Timber.Forest.d("sync lyric bottom padding with playerBar height:$h")
        binding.svFmLyric.setPadding(binding.svFmLyric.paddingLeft, binding.svFmLyric.paddingTop, binding.svFmLyric.paddingRight, h)
        binding.llLyricEmpty.setPadding(binding.llLyricEmpty.paddingLeft, binding.llLyricEmpty.paddingTop, binding.llLyricEmpty.paddingRight, h)
    }

    companion object {

        // 免费时长用尽时显示提示弹窗
        fun onTimeLimitReached(fragment: RadioHomeFragment) {
            // Shown once per view through timeLimitShown, and only while the activity is alive.
            if (fragment.timeLimitShown) return
            val activity = fragment.activity ?: return
            if (activity.isFinishing) return

            fragment.timeLimitShown = true
            val title = fragment.getString(app.bridge.R.string.free_user_disclaimer_title)
            val message = fragment.getString(app.bridge.R.string.free_user_disclaimer_message)
            val iKnow = fragment.getString(com.soldetra.core.designsystem.R.string.Close)

            var limitDialog: SYDialog? = null
            val builder = DialogBuilder(activity)
            builder.setWidthScale(0.85f)
            // The dialog cannot be dismissed by back or by tapping outside; it takes 85% of the
            // width with a 0.8 dim.
            val params = builder.params as DialogParams
            params.gravity = Gravity.CENTER
            params.dimAmount = 0.8f
            params.animStyle = com.soldetra.core.designsystem.R.anim.dialog_enter
            params.cancelable = false
            params.canceledOnTouchOutside = false
            params.layoutResId = 2131624024
            builder.viewBinder = VipDialogBinder(
                title,
                message,
                iKnow,
                {
                    // The binder dismisses the dialog before calling this.
                },
                null,
                {
                    // limitDialog is assigned from builder.show() before any click can happen, so
                    // this reads the shown dialog. After dismissing, it runs the same action as
                    // the title click (code 4) against the fragment's root view.
                    limitDialog?.dismiss()
                    RadioHomeClickListener(fragment, 4).onClick(fragment.binding.root)
                }
            )
            limitDialog = builder.show()
        }
    }

}
