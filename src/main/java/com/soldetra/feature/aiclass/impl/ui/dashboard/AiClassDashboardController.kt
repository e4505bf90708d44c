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

class AiClassDashboardController(private val usageRepository: UsageRepository) {

    private val _state = MutableStateFlow(AiClassDashboardState())
    val state: StateFlow<AiClassDashboardState> = _state.asStateFlow()

    private val _events = MutableSharedFlow<DashboardCallback>()
    val events: SharedFlow<DashboardCallback> = _events

    /**
     * Must be assigned before markVipAndNotify, which launches into it; reading it unassigned
     * throws.
     */
    lateinit var scope: LifecycleCoroutineScope
    var usageSession: UsageTimerManager? = null
    var dashboardHost: DashboardViewHolder? = null
    var onTimeout: (() -> Unit)? = null

    private var started = false
    private var paused = false
    private var finished = false

    // 切换为 VIP 并重置其余状态；此前不是 VIP 时发出事件
    fun markVipAndNotify() {
        // Read before the update, which always sets isVip to true; a null isVip counts as not VIP,
        // so the first call emits.
        val wasVip = _state.value.isVip == true
        _state.update {
            it.copy(
                loading = false,
                isVip = true,
                limitSeconds = null,
                remainingSeconds = null,
                countdownRunning = false,
                errorMessage = null
            )
        }
        if (!wasVip) emitEvent(DashboardCallback.TimeLimitReached)
    }

    private fun emitEvent(event: DashboardCallback) {
        // With no replay or buffer, emit waits for current collectors, and an event sent with none
        // is dropped.
        scope.launch { _events.emit(event) }
    }
}
