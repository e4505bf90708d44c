/*
 * Holds the state of the words learn page and loads it through the page use case, with course-type
 * switching that can be rolled back. Each load goes through launchFetch, which marks the state as
 * loading, starts one fetch job and cancels any earlier one, then merges the result into the
 * single state flow. selectCourseType saves a snapshot of the state and numbers each request, so a
 * superseded, failed or timed-out switch can be dropped or undone. One-off results leave through
 * separate shared flows for course changes, switch outcomes and lesson routes, and a usage timer
 * runs for the lifetime of the view model.
 */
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
import feature.learnpage.model.LearnPageEntity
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
     * The timer reports failures only to the log, so a failed usage report never reaches the UI
     * state.
     */
    internal val usageTimer = UsageTimerManager(
        repository = usageRepository,
        config = UsageTimerConfig(
            onReportFailure = { throwable ->
                Timber.w(throwable, "Usage report failed")
            }
        ),
    )

    val usageFlow = usageTimer.state

    /**
     * This block must stay below the usageTimer declaration, because property initializers and
     * init blocks run in source order and the timer would still be null here otherwise.
     */
    init {
        usageTimer.attach(viewModelScope)
    }

    internal val _state = MutableStateFlow(WordsPageUiState())
    val state: StateFlow<WordsPageUiState> = _state.asStateFlow()

    /**
     * With one extra buffer slot, tryEmit in launchFetch can hand off one course-code change
     * without suspending.
     */
    private val _courseTypeEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val courseTypeEvents = _courseTypeEvents.asSharedFlow()

    /**
     * Replay of one means a collector that subscribes after a switch finishes still gets the last
     * SuccessState or ErrorState.
     */
    internal val _uiEvents = MutableSharedFlow<WordsPageFragmentBase>(replay = 1)
    val uiEvents = _uiEvents.asSharedFlow()

    private val _routeEvents = MutableSharedFlow<Result<DailyLessonRouteEvent>>(extraBufferCapacity = 1)
    val routeEvents = _routeEvents.asSharedFlow()

    private val _isRouteLoading = MutableStateFlow(false)
    val isRouteLoading = _isRouteLoading.asStateFlow()

    /**
     * The job that selectCourseType joins, and the job that launchFetch cancels before it starts a
     * new load.
     */
    internal var fetchJob: Job? = null
    internal var selectCourseJob: Job? = null
    internal var prewarmJob: Job? = null
    internal var initialLoadStarted = false
    internal var stateSnapshot: WordsPageUiState? = null

    private var selectionFetchJob: Job? = null

    /**
     * Each course switch increments this value, and so does a timeout. A selection fetch only
     * applies its result if the id it captured still matches.
     */
    internal var selectionRequestId = 0

    /** Locale tag the page was last loaded under; the screen resets the page when it changes. */
    internal var lastSelectedCode: String? = null

    var currentCode: String? = null

    /**
     * Only the first call loads. A later call, for example after the screen is recreated, leaves
     * the current state as it is.
     */
    fun loadInitial() {
        if (initialLoadStarted) return
        initialLoadStarted = true
        fetchPage(GetLearnPageParams(tab = LearnPageTab.WORDS), forceReload = true)
    }

    /**
     * The default course type is read from the state when the method is called, so if nothing is
     * selected the request sends an empty string.
     */
    fun requestLessonRoute(
        sn: String,
        lessonId: Long,
        courseTypeCode: String = _state.value.selectedCourseTypeCode.orEmpty(),
    ) {
        viewModelScope.launch {
            _isRouteLoading.value = true
            val result = lessonCardListRepository.fetchReviewLessonRoute(
                sn,
                lessonId,
                courseTypeCode,
            )
            val routeResult = result.map { route ->
                DailyLessonRouteEvent(
                    lessonId = route.lessonId,
                    processType = route.processType,
                    jumpUrl = route.jumpUrl,
                    toastText = route.toastText,
                    purchaseInfo = route.purchaseInfo,
                )
            }
            // The loading flag is cleared before the result is emitted, so collectors see the
            // spinner stop by the time the route or error arrives.
            _isRouteLoading.value = false
            _routeEvents.emit(routeResult)
        }
    }

    fun selectCourseType(code: String) {
        // A snapshot is taken only when no switch is already running. After switches to A and then
        // B, a rollback returns to the state from before A, not to the half-loaded A.
        if (stateSnapshot == null || !_state.value.isSwitchingCourseType) {
            stateSnapshot = _state.value
        }
        _state.update { it.copy(isSwitchingCourseType = true) }
        selectCourseJob?.cancel()
        selectionFetchJob?.cancel()
        // This id must be taken after the earlier jobs are cancelled, so their late results
        // compare against a newer id and are dropped.
        val selectionId = ++selectionRequestId

        selectCourseJob = viewModelScope.launch {
            try {
                // launchFetch starts its job in viewModelScope, not as a child of this coroutine.
                // The timeout therefore only stops the join, and the fetch itself has to be
                // cancelled in the catch block.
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
                    // The selection fetch is recorded so a later switch or the timeout handler can
                    // cancel this exact job, even after fetchJob has been replaced.
                    selectionFetchJob = fetchJob
                    fetchJob?.join()
                }
            } catch (e: TimeoutCancellationException) {
                // Bumping the id makes any result that still arrives fail the check in
                // launchFetch, so it cannot overwrite the restored state.
                selectionRequestId++
                selectionFetchJob?.cancel()
                selectionFetchJob = null
                // The timeout is not passed on as a throwable here, so the page state shows no
                // error. It is reported only through the ErrorState event.
                restoreSnapshot(null)

                stateSnapshot = null
                selectionFetchJob = null
                _uiEvents.emit(ErrorState(e))
            }
        }
    }

    // ── Private helpers ─────────────────────────────────────────────────

    internal fun fetchPage(
        params: GetLearnPageParams,
        forceReload: Boolean,
        levelCode: String? = _state.value.selectedLevelCode,
        targetUnitCode: String? = _state.value.selectedUnitCode,
        targetSubCourseCode: String? = _state.value.selectedSubCourseCode,
        switching: Boolean = false,
    ) {
        // Unlike a selection fetch, the course type is always kept from the current state, and the
        // level, unit and sub-course defaults are read when the method is called.
        launchFetch(
            params = params,
            forceReload = forceReload,
            targetCourseTypeCode = _state.value.selectedCourseTypeCode,
            targetLevelCode = levelCode,
            targetUnitCode = targetUnitCode,
            targetSubCourseCode = targetSubCourseCode,
            markSelected = null,
            isSelectionFetch = false,
            selectionId = null,
            clearSectionsOnLoad = switching,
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
        // Only one load runs at a time. Whichever load starts last cancels the one still running.
        fetchJob?.cancel()
        // When clearSectionsOnLoad is set, the header and body settings stay but the sections list
        // is emptied, so the selectors remain visible while old cards disappear.
        _state.update { current ->
            val pageSnapshot = current.page
                .takeIf { clearSectionsOnLoad }
                ?.let { page ->
                    LearnPageEntity(
                        header = page.header,
                        body = LearnPageBody(
                            sectionType = page.body.sectionType,
                            cardType = page.body.cardType,
                            sections = emptyList(),
                            moreEnable = page.body.moreEnable,
                        ),
                        hasSelectedCourseType = page.hasSelectedCourseType,
                    )
                }
                ?: current.page
            // The spinner shows on a forced reload, before anything has been shown, or when the
            // sections were just cleared. A forced reload also resets hasShownContent, so the next
            // success must set it again.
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
            // A non-selection fetch has no id check, so its result is applied whenever its job was
            // not cancelled.
            result
                .onSuccess { content ->
                    val previousTitle = currentCourseCode(_state.value)
                    _state.update { current ->
                        val apiIndicatesSelected = content.hasSelectedCourseType
                        // The selected codes the header returns take priority, while a missing or
                        // blank code keeps the value that was requested. For example, a blank
                        // level code leaves selectedLevelCode unchanged.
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
                    // The usage summary is fetched again after every successful load. A course
                    // event is sent only when the derived course code actually changed.
                    val loadedTitle = currentCourseCode(_state.value)
                    usageTimer.fetchSummary(loadedTitle)
                    if (loadedTitle != previousTitle) {
                        _courseTypeEvents.tryEmit(loadedTitle)
                    }

                    // Only a selection fetch clears the snapshot and reports success, which ends
                    // the switch that selectCourseType started.
                    if (isSelectionFetch) {
                        stateSnapshot = null
                        selectionFetchJob = null
                        _uiEvents.emit(SuccessState)
                    }
                }
                .onFailure { throwable ->
                    Timber.w(throwable, "Failed to load Words page, params=%s", params)
                    // A failed switch rolls back to the saved snapshot, while a failed plain
                    // reload keeps the current page and only records the error.
                    if (isSelectionFetch) {
                        restoreSnapshot(throwable)

                        stateSnapshot = null
                        selectionFetchJob = null
                        _uiEvents.emit(ErrorState(throwable))
                    } else {
                        _state.update { current ->
                            current.copy(isLoading = false, error = throwable, isSwitchingCourseType = false)
                        }
                    }
                }
        }
    }

    /**
     * With a snapshot, the page and all selections go back to their earlier values. Without one,
     * only the loading and switching flags are cleared and the error is set.
     */
    internal fun restoreSnapshot(throwable: Throwable?) {
        val snapshot = stateSnapshot
        _state.update { current ->
            if (snapshot != null) {
                current.copy(
                    isLoading = false,
                    error = throwable,
                    page = snapshot.page,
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

    internal val visitedItems = mutableSetOf<Any>()

    /**
     * The timer is detached before super.onCleared, which cancels viewModelScope, the scope it was
     * attached to in init.
     */
    override fun onCleared() {
        usageTimer.detach()
        super.onCleared()
    }


    companion object {
        /**
         * Returns the first code that is not blank, in the order course type, sub-course, unit,
         * level. For example, null, "", "U1", "L2" gives "U1", and if all four are blank the
         * result is "WORDS".
         */
        fun currentCourseCode(state: WordsPageUiState): String {
            return sequenceOf(
                state.selectedCourseTypeCode,
                state.selectedSubCourseCode,
                state.selectedUnitCode,
                state.selectedLevelCode,
            ).firstOrNull { !it.isNullOrBlank() } ?: "WORDS"
        }

        fun buildParams(state: WordsPageUiState): GetLearnPageParams {
            // The selected codes are only sent once a course type counts as selected. Otherwise
            // the request carries only the tab, whatever codes the state holds.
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
    }
}
