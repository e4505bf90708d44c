/*
 * Builds the lesson detail screen's single UI state from two inputs: the lesson key and refresh
 * requests, where true marks a silent reload. The key is first read from saved state under
 * "lessonSn" and later changed by setLessonSn. Each new key or request cancels the running load
 * through flatMapLatest and starts a CourseDetailFlow over the repository's detail; a non-silent
 * load first shows the default state. A scan then picks which state reaches the screen.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.common.auth.authFlow
import com.soldetra.feature.dalvovel.impl.data.DalvoVelLessonDetailRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class DalvoVelCourseDetailViewModel @Inject constructor(
    private val repository: DalvoVelLessonDetailRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // 1. 事件源：主动刷新请求
    val refreshRequests = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    // 2. 事件源：当前页面的 key (如 lessonId, unitId)
    private val lessonSnFlow = MutableStateFlow(savedStateHandle.get<String>("lessonSn"))

    // 3. 🚀 暴露统一的 UI 状态
    val uiState: StateFlow<UiState> = combine(
        lessonSnFlow.authFlow(),
        refreshRequests.onStart { emit(false) } // 初始非静默加载
    ) { sn, isSilent -> sn to isSilent }
        .flatMapLatest { (sn, isSilent) ->
            @Suppress("UNCHECKED_CAST")
            (CourseDetailFlow(repository.getLessonDetail(sn), isSilent, this) as Flow<InternalState>).onStart {
                // 非静默时先吐出默认状态
                if (!isSilent) emit(InternalState(DefaultUiState.INSTANCE, false))
            }
        }
        .scan(InternalState(DefaultUiState.INSTANCE, false)) { previous, current ->
            // 🧠 边界拦截：
            // 静默刷新遭遇错误，且当前屏幕上已经有数据 (previous.uiState is UiState.Success)，
            // 则丢弃错误状态，保留原数据；其余情况一律下发新状态。
            if (current.isSilent && current.uiState is ErrorState && previous.uiState is SuccessState) {
                // A silent refresh that fails while a SuccessState is on screen keeps the earlier
                // state, so the loaded data stays visible.
                previous
            } else {
                // All other states pass through, so a silent error with no data loaded yet is
                // still shown.
                current
            }
        }
        .map { it.uiState }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = DefaultUiState.INSTANCE
        )

    /** The lesson the screen shows; a new one reloads the detail. */
    fun setLessonSn(lessonSn: String) {
        // Setting the same key again triggers no reload, because a MutableStateFlow skips values
        // equal to its current one.
        lessonSnFlow.value = lessonSn
    }
}
