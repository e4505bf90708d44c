package com.soldetra.feature.aiclass.impl.ui.dashboard

import androidx.lifecycle.LifecycleCoroutineScope
import com.soldetra.core.data.usage.UsageRepository
import com.soldetra.core.data.usage.UsageTimerManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AiClassDashboardViewModel(val usageRepository: UsageRepository) {

    internal val _state = MutableStateFlow(AiClassDashboardState())
    val state: MutableStateFlow<AiClassDashboardState> get() = _state

    internal val _events = MutableSharedFlow<DashboardCallback>()
    val events: SharedFlow<DashboardCallback> = _events

    /**
     * Must be assigned before markVipAndNotify, which launches into it; reading it unassigned
     * throws.
     */
    lateinit var scope: LifecycleCoroutineScope
    /** The usage session counting this lesson's learning time (COURSE_365). */
    var learningTimeTracker: UsageTimerManager? = null
    /** Set by the dashboard view's bind; the controller does nothing until then. */
    var host: DashboardViewHolder? = null
    var deps: DashboardDependencies? = null
    var lessonIdProvider: (() -> String?)? = null
    var onTimeout: (() -> Unit)? = null

    // The screen's loading flags: learning time requested, countdown finished, expiry handled.
    var loadRequested = false
    var countdownFinished = false
    var expiredHandled = false

    private var started = false
    internal var paused = false
    internal var finished = false

    /** The user is VIP: no limit, no countdown. */
    fun showVipState() {
        markVipAndNotify()
    }

    // 切换为 VIP 并重置其余状态；此前不是 VIP 时发出事件
    fun markVipAndNotify() {
        // Read before the update, which always sets isVip to true; a null isVip counts as not VIP,
        // so the first call emits.
        val wasVip = _state.value.isVip == true
        _state.update {
            it.copy(
                isLoading = false,
                isVip = true,
                limitSeconds = null,
                remainingSeconds = null,
                countdownRunning = false,
                errorMessage = null
            )
        }
        if (!wasVip) emitEvent(DashboardCallback.TimeLimitReached)
    }

    internal fun emitEvent(event: DashboardCallback) {
        // With no replay or buffer, emit waits for current collectors, and an event sent with none
        // is dropped.
        scope.launch { _events.emit(event) }
    }
}
