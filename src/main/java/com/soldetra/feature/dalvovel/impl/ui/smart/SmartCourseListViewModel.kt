/*
 * Loads a course's lesson list through the entry repository and publishes it as a UI state flow,
 * with two shared flows for one-off events: locked-lesson preview results and a single lesson's
 * updated progress. loadEntry maps the response's viewType to a state, and reload calls it with
 * selectedSn or the last loaded course's levelSn. refreshClickedLessonProgress fetches the entry
 * again but only emits the matching lesson's progress, leaving the UI state untouched. Plain
 * boolean flags drop repeat loads or preview fetches while one is still running.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dalvovel.dto.EntryRequest
import app.dalvovel.dto.LessonDataDto
import com.soldetra.feature.dalvovel.impl.data.DalvoVelEntryRepositoryImpl
import com.soldetra.feature.dalvovel.impl.data.DalvoVelLessonDetailRepositoryImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 智能课程列表 ViewModel
 */
@HiltViewModel
class SmartCourseListViewModel @Inject constructor(
    private val entryRepository: DalvoVelEntryRepositoryImpl,
    private val lessonDetailRepository: DalvoVelLessonDetailRepositoryImpl
) : ViewModel() {

    /**
     * Starts as EmptyState, which reload treats as a fresh start, so the first load shows
     * the loading state.
     */
    private val _uiState = MutableStateFlow<SmartPlaceholderBase>(EmptyState)
    val uiStateFlow = _uiState.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is lost; the one-slot buffer only
     * keeps emit from suspending when a collector is slow.
     */
    private val eventChannel = MutableSharedFlow<SmartUiBase>(extraBufferCapacity = 1)
    val eventsFlow = eventChannel.asSharedFlow()

    private val _progressEvents = MutableSharedFlow<LessonProgressUpdate>(extraBufferCapacity = 1)
    val progressEventsFlow = _progressEvents.asSharedFlow()

    private var loadingEntry = false
    private var course: LessonDataDto? = null
    var selectedSn: String? = null

    /** Whether the first list load was started; the screen loads once per view model. */
    var hasLoaded = false

    /** The lesson last opened from the list; only its progress is refreshed when the user comes back. */
    var lastLessonSn: String? = null
    private var fetchingPreview = false

    fun fetchLockedPreview(lessonSn: String) {
        // A second request while a preview is still in flight is dropped, not queued.
        if (fetchingPreview) return
        fetchingPreview = true
        viewModelScope.launch {
            eventChannel.emit(LoadingEvent)
            // Only the first emission of the repository flow is used, so collectors see
            // LoadingEvent followed by exactly one success or error event.
            lessonDetailRepository.getLockedLessonPreview(lessonSn).first()
                .onSuccess { eventChannel.emit(SuccessState(it)) }
                .onFailure { eventChannel.emit(ErrorState(it.message)) }
            fetchingPreview = false
        }
    }

    /**
     * 加载课程列表
     *
     * @param levelSn 传入的 Level SN
     * @param showLoading 是否显示 Loading 状态
     */
    fun loadEntry(levelSn: String?, showLoading: Boolean) {
        // Calls during a running load, including reload and the first load, are ignored, so the
        // later call's showLoading and levelSn are lost.
        if (loadingEntry) return
        loadingEntry = true

        viewModelScope.launch {
            if (showLoading) {
                _uiState.value = LoadingState
            }

            entryRepository.getEntry(EntryRequest(levelSn = levelSn)).onSuccess { response ->
                when (response.viewType) {
                    "LESSON_LIST" -> {
                        // 直接展示服务端推荐的单课列表
                        val lessonData = response.lessonData
                            ?: run {
                                _uiState.value = ErrorState2(Exception("数据为空"))
                                // This leaves only the onSuccess lambda, so loadingEntry is still
                                // reset below.
                                return@onSuccess
                            }

                        course = lessonData

                        // suggestedIndex points into the first unit's lessons only; with lessons
                        // [A, B, C] and suggested B it is 1, and it is null when there is no
                        // suggestion or the lesson is missing, since indexOfFirst's -1 is filtered
                        // out.
                        val suggestedSn = lessonData.suggestedFocus?.lessonSn
                        val lessons = lessonData.units?.firstOrNull()?.lessons
                        val suggestedIndex = suggestedSn?.let { sn ->
                            lessons?.indexOfFirst { it.lessonSn == sn }?.takeIf { it >= 0 }
                        }
                        // 解析 levelSn 中 "-L" 之后的数字部分转为 Int
                        val levelNum = lessonData.levelSn.substringAfter("-L", "")
                            .toIntOrNull() ?: 1
                        // A levelSn such as "X-L3" gives "Level 3"; with no "-L" or a non-numeric
                        // suffix it falls back to "Level 1".
                        val levelTitle = "Level $levelNum"

                        _uiState.value = SuccessState2(
                            levelNumber = levelTitle,
                            units = lessonData.units,
                            suggestedFocusLessonIndex = suggestedIndex,
                            suggestedFocusLessonSn = suggestedSn,
                            suggestedFocusTag = lessonData.suggestedFocus?.tag?.takeIf { it.isNotBlank() }// ✅ 传入推荐课程信息
                        )

                    }

                    "LEVEL_LIST" -> {
                        // 返回 Level 列表，需要选择
                        _uiState.value = ErrorState2(Exception("需要选择 Level"))
                    }

                    else -> {
                        // 未知的 viewType
                        _uiState.value = ErrorState2(Exception("未知的视图类型"))
                    }
                }
            }.onFailure { e ->
                if (_uiState.value !is SuccessState2) {
                    // A failed reload keeps a list that is already shown instead of replacing it
                    // with an error.
                    _uiState.value = ErrorState2(e)
                }
            }
            // Reached after every success and failure branch, so the next load can start.
            loadingEntry = false
        }
    }

    // 重新加载课程列表
    fun reload() {
        // 重新加载当前 Level 的课程列表
        val levelSn = selectedSn ?: course?.levelSn
        // Loading is shown only from an empty or error state; a reload over a shown list refreshes
        // silently.
        val isFreshStart = uiStateFlow.value is EmptyState || uiStateFlow.value is ErrorState2
        loadEntry(levelSn, isFreshStart)
    }

    fun refreshClickedLessonProgress(lessonSn: String) {
        viewModelScope.launch {
            // 重新加载课程列表，获取最新的进度数据
            val levelSn = selectedSn ?: course?.levelSn
            // Ignores loadingEntry, never updates course or the UI state, and drops failures
            // without any event.
            entryRepository.getEntry(EntryRequest(levelSn = levelSn)).onSuccess { response ->
                response.lessonData?.units?.let { units ->
                    // 在重新加载的数据中找到对应的课程
                    val lesson = units.flatMap { it.lessons }.find { it.lessonSn == lessonSn }
                    // All units are searched here, unlike the suggested index; if the lesson is
                    // not found, no event is emitted.
                    if (lesson != null) {
                        _progressEvents.emit(
                            LessonProgressUpdate(
                                lessonSn = lessonSn,
                                newProgress = lesson.progress,
                                newProgressStatus = lesson.progressStatus
                            )
                        )
                    }
                }
            }
        }
    }
}
