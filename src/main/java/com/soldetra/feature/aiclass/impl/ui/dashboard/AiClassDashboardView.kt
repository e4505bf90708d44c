/*
 * Dashboard overlay for the class room that inflates its layout, wires the back, share and VIP
 * clicks, and renders the timer and VIP badge from AiClassDashboardViewModel. bind must be called
 * before any of this works. It stores the view model and dependencies and injects scope, host and
 * dependencies into the view model. It then creates a UsageTimerManager whose limit and failure
 * callbacks lead back into the view model, and collects both the timer flow and the view model's
 * state flow in the lifecycle scope. limitPromptShown and limitDialog are also written by the view
 * model's time limit handler, which reaches this view through its host.
 */
package com.soldetra.feature.aiclass.impl.ui.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope
import app.ui.clicks.DispatchClickListener
import com.blankj.utilcode.util.ClickUtils
import com.soldetra.commonbusiness.share.AiClassShareCardPresenter
import com.soldetra.core.data.usage.UsageTimerConfig
import com.soldetra.core.data.usage.UsageTimerManager
import com.cyvonex.parentback.databinding.LayoutAiclassDashboardBinding
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AiClassDashboardView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : FrameLayout(context, attrs, defStyleAttr) {
        // The binding is inflated without attaching, and init adds its root as a child of this
        // FrameLayout.
        val binding: LayoutAiclassDashboardBinding =
            LayoutAiclassDashboardBinding.inflate(LayoutInflater.from(context), this, false)

        init {
            addView(binding.root)
        }

        // This is null until bind runs, and handleTimeLimitReached skips pausing the tracker while
        // it is null.
        var controller: AiClassDashboardViewModel? = null
        var timeText: String = ""
        var dependencies: DashboardDependencies? = null
        var shareHelper: AiClassShareCardPresenter? = null
        var limitPromptShown = false
        var limitDialog: com.ninetripods.sydialoglib.SYDialog? = null

        /**
         * 绑定 Controller 和依赖，启动所有 Flow 收集
         */
        fun bind(
            controller: AiClassDashboardViewModel,
            dependencies: DashboardDependencies,
            lifecycleScope: LifecycleCoroutineScope,
        ) {
            this.controller = controller
            this.dependencies = dependencies

            // Each bind creates a new share presenter, built on the host from the dependencies.
            shareHelper = AiClassShareCardPresenter(dependencies.host)

            // For Dalvovel the timer and badge are hidden here, and the state collector below skips
            // them, so they stay hidden.
            if (dependencies.isDalvovel) {
                binding.ivTime.visibility = View.GONE
                binding.tvTime.visibility = View.GONE
                binding.ivVip.visibility = View.GONE
            }

            // Each click is single-debounced, so repeated taps in quick succession fire once.
            this.dependencies?.let { deps ->
                ClickUtils.applySingleDebouncing(binding.ivBack, DashboardClickListener(deps, 1))
                ClickUtils.applySingleDebouncing(binding.ivShare, DispatchClickListener(deps, this, 8))
                ClickUtils.applySingleDebouncing(binding.ivVip, DashboardClickListener(deps, 2))
            }

            val host = DashboardViewHolder(dependencies, this)
            val lessonIdProvider = dependencies.lessonIdProvider

            controller.apply {
                this.scope = lifecycleScope
                this.host = host
                this.deps = dependencies
                this.lessonIdProvider = lessonIdProvider
                // The tracker's callbacks point back at this view model, so a reached limit ends
                // in handleTimeLimitReached and a failed report in onUsageReportFailed.
                val session =
                    UsageTimerManager(
                        usageRepository,
                        UsageTimerConfig(
                            onTimeLimitReached = this::handleTimeLimitReached,
                            onReportFailure = this::onUsageReportFailed,
                        ),
                    )
                this.learningTimeTracker = session
                // The tracker and both collectors run on lifecycleScope and stop when that scope
                // is cancelled.
                session.attach(lifecycleScope)
                session.state.onEach(this::renderUsageState).launchIn(lifecycleScope)

                // 收集 UI 状态更新
                state.onEach { uiState ->
                    // 如果不是知学的话才显示徽章和计时器
                    if (this@AiClassDashboardView.dependencies?.isDalvovel == true) return@onEach

                    // ========== 更新 VIP 状态 ==========
                    val showVipBadge = uiState.isVip == true
                    // When isVip is true or null, only the badge shows. When it is false, the
                    // badge is hidden and the timer icon and text show.
                    val vipState = uiState.isVip
                    binding.ivVip.visibility = if (showVipBadge || vipState == null) View.VISIBLE else View.GONE
                    binding.ivTime.visibility = if (!showVipBadge && vipState != null) View.VISIBLE else View.GONE
                    binding.tvTime.visibility = if (showVipBadge || vipState == null) View.GONE else View.VISIBLE

                    // ========== 更新倒计时显示 ==========
                    if (!showVipBadge && vipState == false && (uiState.remainingSeconds ?: 0L) > 0L) {
                        // The text is written only for non-VIP users with time left, so at zero or
                        // null remaining the last shown text stays on screen.
                        val seconds = uiState.remainingSeconds ?: 0L
                        // Converting to millis and back gives the same seconds: 125 becomes 125000
                        // and then 125 again, which shows as 02:05.
                        val totalSeconds = TimeUnit.SECONDS.toMillis(seconds) / 1000
                        val minutes = totalSeconds / 60
                        val secs = totalSeconds % 60
                        // Locale.US keeps the digits ASCII. Minutes are not capped, so 3700
                        // seconds shows as 61:40.
                        binding.tvTime.text = "%02d:%02d".format(Locale.US, minutes, secs)
                    }
                }.launchIn(lifecycleScope)
            }
        }

        // setTime and setTimerVisible write the same views as the state collector, so for
        // non-Dalvovel lessons the next state emission overrides them.
        fun setTime(timeText: String) {
            binding.tvTime.text = timeText
        }

        fun setTimerVisible(visible: Boolean) {
            binding.ivTime.visibility = if (visible) View.VISIBLE else View.GONE
            binding.tvTime.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setVipBadgeVisible(visible: Boolean) {
            binding.ivVip.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
