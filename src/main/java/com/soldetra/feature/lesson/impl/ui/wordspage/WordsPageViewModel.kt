package com.soldetra.feature.lesson.impl.ui.wordspage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.data.usage.UsageRepository
import com.soldetra.core.data.usage.UsageTimerConfig
import com.soldetra.core.data.usage.UsageTimerManager
import com.soldetra.feature.lesson.impl.data.repository.LessonCardListRepository
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnPageTab
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.RightSelectorType
import com.soldetra.feature.lesson.impl.domain.learnpage.usecase.GetLearnPageUseCase
import com.soldetra.feature.lesson.impl.ui.DailyLessonRouteEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import feature.learnpage.model.GetLearnPageParams
import feature.learnpage.model.LearnPageBody
import learnpage.LearnPageContent
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

@HiltViewModel
internal class WordsPageViewModel @Inject constructor(
    private val getLearnPage: GetLearnPageUseCase,
    private val lessonCardListRepository: LessonCardListRepository,
    usageRepository: UsageRepository,
) : ViewModel() {

    /**
     * Report failures are only logged and do not change page state.
     */
    private val usageTimer = UsageTimerManager(
        repository = usageRepository,
        config = UsageTimerConfig(
            onReportFailure = { throwable ->
                Timber.w(throwable, "Usage report failed")
            }
        ),
    )

    val usageState = usageTimer.state

    init {
        usageTimer.attach(viewModelScope)
    }

    private val _state = MutableStateFlow(WordsPageUiState())
    val state: StateFlow<WordsPageUiState> = _state.asStateFlow()

    private val _courseTypeEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val courseTypeEvents = _courseTypeEvents.asSharedFlow()

    /**
     * With replay = 1, a collector that subscribes after the fetch finishes still gets the last
     * Loaded or ErrorState.
     */
    private val _uiEvents = MutableSharedFlow<WordsPageUiEvent>(replay = 1)
    val uiEvents = _uiEvents.asSharedFlow()

    private val _routeEvents = MutableSharedFlow<Result<DailyLessonRouteEvent>>(extraBufferCapacity = 1)
    val routeEvents = _routeEvents.asSharedFlow()

    private val _isRouteLoading = MutableStateFlow(false)
    val isRouteLoading = _isRouteLoading.asStateFlow()

    private var fetchJob: Job? = null
    private var selectCourseJob: Job? = null
    private var initialLoadStarted = false
    private var stateSnapshot: WordsPageUiState? = null

    private var selectionFetchJob: Job? = null

    private var selectionRequestId = 0

    var currentCode: String? = null

    /**
     * Later calls do nothing. The forced reload makes the first load show the loading state.
     */
    fun loadInitial() {
        if (initialLoadStarted) return
        initialLoadStarted = true
        fetchWithDefaults(GetLearnPageParams(tab = LearnPageTab.WORDS), forceReload = true)
    }

    fun requestLessonRoute(
        sn: String,
        lessonId: Long,
        courseTypeCode: String,
    ) {
        viewModelScope.launch {
            _isRouteLoading.value = true
            val result = lessonCardListRepository.fetchReviewLessonRoute(
                sourceSubCourseCode = sn,
                wordId = lessonId,
                courseTypeCode = courseTypeCode,
            )
            val routeResult = result.map { route ->
                DailyLessonRouteEvent(
                    wordId = route.wordId,
                    processType = route.processType,
                    nextTaskUrl = route.nextTaskUrl,
                    popTitle = route.popTitle,
                    buyCourse = route.buyCourse,
                )
            }
            // Loading is cleared before the result is emitted. Failures are emitted too, as a
            // failed Result.
            _isRouteLoading.value = false
            _routeEvents.emit(routeResult)
        }
    }

    fun selectCourseType(code: String) {
        // Taken before the selection codes are overwritten, so showError can put the previous
        // course type, level, unit and sub-course back on failure or timeout.
        stateSnapshot = _state.value
        _state.update { it.copy(isSwitchingCourseType = true) }
        selectCourseJob?.cancel()
        selectionFetchJob?.cancel()
        // Each switch gets a new id, and only the fetch whose id still matches selectionRequestId
        // may apply its result or emit events.
        val selectionId = ++selectionRequestId

        selectCourseJob = viewModelScope.launch {
            try {
                withTimeout(10_000) {
                    launchFetch(
                        params = GetLearnPageParams(tab = LearnPageTab.WORDS, courseTypeCode = code),
                        forceReload = false,
                        targetCourseTypeCode = code,
                        targetLevelCode = null,
                        targetUnitCode = null,
                        targetSubCourseCode = null,
                        markSelected = true,
                        isSelectionFetch = true,
                        selectionId = selectionId,
                        clearSectionsOnLoad = true,
                    )
                    // launch returns at once, so fetchJob already holds the job started by
                    // launchFetch; joining it keeps the 10-second timeout running until the
                    // network result is applied.
                    selectionFetchJob = fetchJob
                    fetchJob?.join()
                }
            } catch (e: TimeoutCancellationException) {
                // Bumping the id makes the timed-out fetch fail the check in launchFetch, so a
                // late result can no longer overwrite the restored state.
                selectionRequestId++
                selectionFetchJob?.cancel()
                selectionFetchJob = null
                // Passing null restores the snapshot without an error value; the timeout itself is
                // reported through the ErrorState event below.
                showError(null)

                stateSnapshot = null
                selectionFetchJob = null
                _uiEvents.emit(WordsPageUiEvent.ErrorState(e))
            }
        }
    }

    // ── Private helpers ─────────────────────────────────────────────────

    private fun fetchWithDefaults(
        params: GetLearnPageParams,
        forceReload: Boolean,
        targetLevelCode: String? = _state.value.selectedLevelCode,
        targetUnitCode: String? = _state.value.selectedUnitCode,
        targetSubCourseCode: String? = _state.value.selectedSubCourseCode,
        clearSectionsOnLoad: Boolean = false,
    ) {
        // Keeps the current course type. A null markSelected leaves hasSelectedCourseType
        // unchanged.
        launchFetch(
            params = params,
            forceReload = forceReload,
            targetCourseTypeCode = _state.value.selectedCourseTypeCode,
            targetLevelCode = targetLevelCode,
            targetUnitCode = targetUnitCode,
            targetSubCourseCode = targetSubCourseCode,
            markSelected = null,
            isSelectionFetch = false,
            selectionId = null,
            clearSectionsOnLoad = clearSectionsOnLoad,
        )
    }

    private fun launchFetch(
        params: GetLearnPageParams,
        forceReload: Boolean,
        targetCourseTypeCode: String?,
        targetLevelCode: String?,
        targetUnitCode: String?,
        targetSubCourseCode: String?,
        markSelected: Boolean?,
        isSelectionFetch: Boolean,
        selectionId: Int?,
        clearSectionsOnLoad: Boolean,
    ) {
        // Only one page fetch runs at a time; starting a new one cancels the previous one.
        fetchJob?.cancel()
        // With clearSectionsOnLoad, header and "more" are kept but sections are emptied, so the
        // old course's cards are not shown while the new course loads.
        _state.update { current ->
            val pageSnapshot = current.page
                .takeIf { clearSectionsOnLoad }
                ?.let { page ->
                    LearnPageContent(
                        header = page.header,
                        body = LearnPageBody(
                            sectionType = page.body.sectionType,
                            cardType = page.body.cardType,
                            sections = emptyList(),
                            more = page.body.more,
                        ),
                        hasSelectedCourseType = page.hasSelectedCourseType,
                    )
                }
                ?: current.page
            // Selection codes are set to the targets before the request returns, and
            // hasShownContent is reset by a forced reload, so isLoading becomes true.
            current.copy(
                isLoading = forceReload || !current.hasShownContent || clearSectionsOnLoad,
                hasShownContent = current.hasShownContent && !forceReload,
                error = null,
                page = pageSnapshot,
                selectedCourseTypeCode = targetCourseTypeCode,
                selectedLevelCode = targetLevelCode,
                selectedUnitCode = targetUnitCode,
                selectedSubCourseCode = targetSubCourseCode,
                hasSelectedCourseType = markSelected ?: current.hasSelectedCourseType,
            )
        }

        fetchJob = viewModelScope.launch {
            val result = getLearnPage(params)
            // A selection fetch that has been superseded drops its result.
            if (isSelectionFetch && selectionId != selectionRequestId) return@launch
            result
                .onSuccess { content ->
                    val previousTitle = resolveTitle(_state.value)
                    // A blank or missing selectedCode from the server keeps the current code
                    // rather than clearing it. The unit and sub-course codes are read only from a
                    // right selector of the matching type.
                    _state.update { current ->
                        val apiIndicatesSelected = content.hasSelectedCourseType
                        current.copy(
                            isLoading = false,
                            hasShownContent = true,
                            error = null,
                            page = content,
                            selectedCourseTypeCode = content.header.courseTypeTab?.selectedCode?.takeIf { it.isNotBlank() } ?: current.selectedCourseTypeCode,
                            selectedLevelCode = content.header.levelSelector?.selectedCode?.takeIf { it.isNotBlank() } ?: current.selectedLevelCode,
                            selectedUnitCode = content.header.rightSelector
                                ?.takeIf { it.type == RightSelectorType.UNIT }
                                ?.selectedCode?.takeIf { it.isNotBlank() }
                                ?: current.selectedUnitCode,
                            selectedSubCourseCode = content.header.rightSelector
                                ?.takeIf { it.type == RightSelectorType.SUB_COURSE }
                                ?.selectedCode?.takeIf { it.isNotBlank() }
                                ?: current.selectedSubCourseCode,
                            hasSelectedCourseType = apiIndicatesSelected,
                            isSwitchingCourseType = false,
                        )
                    }
                    val loadedTitle = resolveTitle(_state.value)
                    usageTimer.fetchSummary(loadedTitle)
                    // tryEmit does not suspend. An event is sent only when the resolved title
                    // actually changes.
                    if (loadedTitle != previousTitle) {
                        _courseTypeEvents.tryEmit(loadedTitle)
                    }

                    if (isSelectionFetch) {
                        stateSnapshot = null
                        selectionFetchJob = null
                        _uiEvents.emit(WordsPageUiEvent.Loaded)
                    }
                }
                .onFailure { throwable ->
                    Timber.w(throwable, "Failed to load Words page, params=%s", params)
                    if (isSelectionFetch) {
                        showError(throwable)

                        stateSnapshot = null
                        selectionFetchJob = null
                        _uiEvents.emit(WordsPageUiEvent.ErrorState(throwable))
                    } else {
                        // A non-selection failure keeps the current page and selection and only
                        // records the error.
                        _state.update { current ->
                            current.copy(isLoading = false, error = throwable, isSwitchingCourseType = false)
                        }
                    }
                }
        }
    }

    private fun showError(throwable: Throwable?) {
        val snapshot = stateSnapshot
        _state.update { current ->
            if (snapshot != null) {
                current.copy(
                    isLoading = false,
                    error = throwable,
                    selectedCourseTypeCode = snapshot.selectedCourseTypeCode,
                    selectedLevelCode = snapshot.selectedLevelCode,
                    selectedUnitCode = snapshot.selectedUnitCode,
                    selectedSubCourseCode = snapshot.selectedSubCourseCode,
                    hasSelectedCourseType = snapshot.hasSelectedCourseType,
                    isSwitchingCourseType = false,
                )
            } else {
                current.copy(isLoading = false, error = throwable, isSwitchingCourseType = false)
            }
        }
    }

    /**
     * The first non-blank code wins, in this order: course type, sub-course, unit, level. For
     * example, with no course type, a sub-course of "" and unit "U1", the title is "U1". "WORDS"
     * is used when all four are blank.
     */
    private fun resolveTitle(state: WordsPageUiState): String {
        return sequenceOf(
            state.selectedCourseTypeCode,
            state.selectedSubCourseCode,
            state.selectedUnitCode,
            state.selectedLevelCode,
        ).firstOrNull { !it.isNullOrBlank() } ?: "WORDS"
    }

    /**
     * Without a selected course type, only the tab is sent and the other codes are left out.
     */
    private fun buildParams(state: WordsPageUiState): GetLearnPageParams {
        return if (state.hasSelectedCourseType) {
            GetLearnPageParams(
                tab = LearnPageTab.WORDS,
                courseTypeCode = state.selectedCourseTypeCode,
                levelCode = state.selectedLevelCode,
                unitCode = state.selectedUnitCode,
                subCourseCode = state.selectedSubCourseCode,
            )
        } else {
            GetLearnPageParams(tab = LearnPageTab.WORDS)
        }
    }

    private val visitedItems = mutableSetOf<Any>()

    override fun onCleared() {
        usageTimer.detach()
        super.onCleared()
    }

}
