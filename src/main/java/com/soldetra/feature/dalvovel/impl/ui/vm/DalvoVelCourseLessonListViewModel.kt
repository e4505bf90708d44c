package com.soldetra.feature.dalvovel.impl.ui.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.common.auth.authFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

/**
 * Every key change or refresh maps to the same EmptyUiState, and a StateFlow drops
 * values equal to its current one, so uiState keeps its initial value. The emit(Unit) in onStart
 * lets combine fire without waiting for a refresh.
 */
@HiltViewModel
class DalvoVelCourseLessonListViewModel @Inject constructor(
    saved: SavedStateHandle,
) : ViewModel() {

    // 1. 事件源：主动刷新请求
    private val refreshRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    // 2. 事件源：当前页面的 key (如 lessonId, unitId)
    private val lessonKeyFlow = MutableStateFlow(saved.get<String>("key"))

    // 3. 🚀 暴露统一的 UI 状态
    private val uiState: StateFlow<UiState> = combine(
        lessonKeyFlow.authFlow(),
        refreshRequests.onStart { emit(Unit) } // 初始加载
    ){_,_->
    }.map { EmptyUiState.INSTANCE }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = EmptyUiState.INSTANCE
    )
}
