/*
 * Shows a usage-limit countdown for users who are neither VIP nor VIP Plus, and opens a pay page
 * when tapped. bind stores the remaining seconds, course key and callbacks, then posts
 * startInitialization. That method fetches a usage summary through UsageTimerManager. On success
 * it renders the timer's state while the owner is STARTED and registers an observer that starts or
 * resumes the timer on resume, pauses it on pause and releases everything on destroy. release
 * undoes the observer, collect job and timer attachment, and it runs before each new
 * initialization. When the limit is reached the view shows 0:00 and offers a dialog leading to the
 * pay page or the words tab.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.data.usage.UsageTimerConfig
import com.soldetra.core.data.usage.UsageTimerManager
import com.soldetra.core.data.usage.UsageTimerState
import com.soldetra.feature.pay.api.PayHomeEntry
import com.cyvonex.aistudy.learn.databinding.LearnViewUsageCountdownBinding
import dagger.hilt.android.EntryPointAccessors
import app.review.feedback.MatchResult2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.config.RouterConfig
import java.util.Locale

internal class LearnUsageCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without a parent; init adds the root to this FrameLayout.
     */
    private val binding: LearnViewUsageCountdownBinding = LearnViewUsageCountdownBinding.inflate(LayoutInflater.from(context))

    /**
     * Lazy, so the Hilt entry point is only looked up when the timer manager is first built.
     */
    private val usageRepository by lazy {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            UsageRepositoryEntryPoint::class.java
        ).usageRepository()
    }

    /**
     * The limit callback is posted, so the dialog runs from this view's message queue rather than
     * inside the timer's callback.
     */
    private val timerManager: UsageTimerManager by lazy {
        UsageTimerManager(
            repository = usageRepository,
            config = UsageTimerConfig(
                onTimeLimitReached = {
                    post { showTimeLimitDialog() }
                }
            )
        )
    }

    /**
     * No-op defaults, so calls before bind do nothing.
     */
    private var callbacks: LearnViewCallbacks = LearnViewCallbacks(
        onInitASuccessAndCountDown = {},
        onTimeLimitReached = {},
        onInitFailure = {},
        onVipActivated = {}
    )
    private var owner: LifecycleOwner? = null
    private val dialogManager = MatchResult2()
    private var collectJob: Job? = null
    private var lifecycleObserver: LifecycleEventObserver? = null
    private var courseKey: String = "COURSE_WORD"
    /**
     * Stays null until bind; null or non-positive values mean there is nothing to count down.
     */
    private var remainSeconds: Int? = null

    init {
        // Stays hidden until setRemainingTime shows a value.
        visibility = View.GONE
        addView(binding.root)
        setOnClickListener { openPayPage("bravenia_course") }
    }

    fun bind(
        remainSeconds: Int?,
        courseKey: String?,
        callbacks: LearnViewCallbacks
    ) {
        this.remainSeconds = remainSeconds
        this.callbacks = callbacks
        // For example, null or "  " both become "COURSE_WORD".
        this.courseKey = courseKey?.ifBlank { "COURSE_WORD" } ?: "COURSE_WORD"
        // Deferred with post, so the view has a chance to be attached and
        // findViewTreeLifecycleOwner can find an owner.
        post { startInitialization(callbacks) }
    }

    private fun startInitialization(callbacks: LearnViewCallbacks) {
        val currentOwner = findViewTreeLifecycleOwner()
        if (currentOwner == null) {
            callbacks.onInitFailure()
            return
        }

        // Clears any earlier binding, so repeated bind calls never stack observers or collect
        // jobs.
        release()

        // VIP users keep the owner, but no timer is attached or fetched.
        if (
            AccountHelper.userInfo?.isVip == true ||
            AccountHelper.userInfo?.isVipPlus == true
        ) {
            this.owner = currentOwner
            visibility = View.GONE
            this.callbacks.onVipActivated()
            return
        }

        val normalizedRemainSeconds = remainSeconds
        // For example, 0 or null hides the view and reports failure without contacting the timer.
        if (normalizedRemainSeconds == null || normalizedRemainSeconds <= ZERO) {
            visibility = View.GONE
            this.callbacks.onInitFailure()
            return
        }

        // The timer must be attached to the owner's scope before the fetch.
        timerManager.attach(currentOwner.lifecycleScope)
        timerManager.fetchSummaryWithCallback(

            bizCode = courseKey,

            onSuccess = { summary ->
                if (currentOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    // The screen died during the fetch, so only the attachment is undone; nothing
                    // else has been registered yet.
                    timerManager.detach()
                    return@fetchSummaryWithCallback
                }
                this.owner = currentOwner
                this.collectJob = currentOwner.lifecycleScope.launch {
                    currentOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        timerManager.state.collect { state ->
                            renderUsageState(state)
                        }
                    }
                }
                this.lifecycleObserver = LifecycleEventObserver { _, event ->
                    when (event) {
                        // VIP status is checked again on every resume. A change while the screen
                        // was away expires the timer and hides the view.
                        Lifecycle.Event.ON_RESUME -> {
                            if (
                                AccountHelper.userInfo?.isVip == true ||
                                AccountHelper.userInfo?.isVipPlus == true
                            ) {
                                timerManager.expire()
                                visibility = View.GONE
                                this.callbacks.onVipActivated()
                            } else {
                                startCountdown()
                            }
                        }
                        Lifecycle.Event.ON_PAUSE -> timerManager.pause()
                        // Destroy tears down the observer, the job and the timer, so the owner is
                        // not retained.
                        Lifecycle.Event.ON_DESTROY -> release()
                        else -> Unit
                    }
                }.also { lifecycleObserver ->
                    currentOwner.lifecycle.addObserver(lifecycleObserver)
                }

                renderUsageState(timerManager.state.value)
                if (summary.canContinue && ((summary.remainSeconds) ?: 0) > 0) {
                    // The timer only runs when the summary allows continuing and has remaining
                    // seconds above zero; otherwise the limit dialog is shown.
                    this.callbacks.onInitASuccessAndCountDown()
                    // A newly added observer is brought up to the current state, so ON_RESUME may
                    // already have called startCountdown. timerStarted turns this second call into
                    // resume instead of a second start.
                    if (currentOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        startCountdown()
                    }
                } else {
                    showTimeLimitDialog()
                }
            },
            onError = {
                if (currentOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    // Same guard as on success; a live owner gets a full release and a failure
                    // callback.
                    timerManager.detach()
                    return@fetchSummaryWithCallback
                }
                release()
                this.callbacks.onInitFailure()
            }
        )
    }

    /**
     * For example, 125 shows "2:05" and -3 is clamped to "0:00". Any call makes the view visible.
     */
    fun setRemainingTime(totalSeconds: Long) {
        visibility = View.VISIBLE

        val remainingSeconds = totalSeconds.coerceAtLeast(0L)
        val minutes = remainingSeconds / 60L
        val seconds = remainingSeconds % 60L
        binding.countdownText.text = String.format(Locale.US, "%d:%02d", minutes, seconds)
    }

    fun release() {
        // The observer is removed while owner is still set, which is why owner is cleared only
        // afterwards.
        lifecycleObserver?.let { owner?.lifecycle?.removeObserver(it) }
        collectJob?.cancel()
        collectJob = null
        lifecycleObserver = null
        owner = null
        timerManager.stop()
        timerManager.detach()
        // Reset, so the next countdown calls start rather than resume.
        timerStarted = false
    }

    private var timerStarted = false

    private fun startCountdown() {
        // The bound seconds are sent to the timer as resourceId text, for example 300 becomes
        // "300".
        val seconds = remainSeconds?.takeIf { it > ZERO } ?: run {
            visibility = View.GONE
            return
        }
        if (
            AccountHelper.userInfo?.isVip == true ||
            AccountHelper.userInfo?.isVipPlus == true
        ) {
            timerManager.expire()
            return
        }
        val remainingSeconds = timerManager.state.value
        // The timer's own state must still allow continuing with more than zero seconds left.
        if (!remainingSeconds.canContinue || (remainingSeconds.remainSeconds ?: 0) <= 0) {
            return
        }
        if (timerStarted) {
            timerManager.resume()
        } else {
            timerStarted = true
            timerManager.start(
                bizCode = courseKey,
                resourceId = seconds.toString()
            )
        }
    }

    /**
     * VIP status overrides any state. A null remainSeconds hides the view instead of showing a
     * time.
     */
    internal fun renderUsageState(state: UsageTimerState) {
        if (
            AccountHelper.userInfo?.isVip == true ||
            AccountHelper.userInfo?.isVipPlus == true
        ) {
            visibility = View.GONE
            callbacks.onVipActivated()
            return
        }
        val seconds = state.remainSeconds
        if (seconds != null) {
            setRemainingTime(seconds.toLong())
        } else {
            visibility = View.GONE
        }
    }

    private fun showTimeLimitDialog() {
        // Shows 0:00 and notifies the host even when the dialog itself is skipped.
        setRemainingTime(0L)
        callbacks.onTimeLimitReached()
        // The dialog is only shown while the bound owner is in the foreground
        val currentOwner = owner
        if (currentOwner != null && currentOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // Closing the dialog leaves for the words tab, and joining VIP opens the pay page with
            // a timeout source.
            dialogManager.show(
                context = context,
                onClose = ::navigateToWordsTab,
                onJoinVip = {
                    openPayPage("bravenia_timeout")
                }
            )
        }
    }

    private fun navigateToWordsTab() {
        // Navigation needs an Activity context; any other context makes this a no-op.
        val activity = context as? Activity
        if (activity != null) {
            // NEW_TASK with CLEAR_TASK makes the main screen the new task root, and the current
            // activity is then finished if it is not already finishing.
            RouterConfig.config.build("/main/main")
                .withString("defaultTab", "WORDS")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(activity)
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    private fun openPayPage(source: String) {
        // Silently ignored when the view is not hosted directly by an Activity.
        val activity = context as? Activity ?: return
        RouterConfig.config.build("/pay/home")
            .withString("entry", PayHomeEntry.BRAVENIA.rawValue)
            .withString("source", source)
            .navigation(activity)
    }

    private companion object {
        private const val ZERO = 0
    }

}
