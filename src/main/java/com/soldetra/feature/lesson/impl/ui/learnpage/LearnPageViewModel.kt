/*
 * Loads the learn page through the use case and keeps the chosen level, course type, unit and
 * sub-course codes in one state flow. fetch cancels any running load and writes the requested
 * codes and a loading flag. On success it takes the selections the server returns; on failure it
 * keeps the requested codes, or restores pendingState when the load was a course type switch.
 * After a successful load the title derived from the codes goes to the usage timer, and it is
 * emitted when it differs from the earlier one. Locked previews use a separate job and event flow.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.data.usage.UsageRepository
import com.soldetra.core.data.usage.UsageTimerConfig
import com.soldetra.core.data.usage.UsageTimerManager
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnPageTab
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.RightSelectorType
import com.soldetra.feature.lesson.impl.domain.learnpage.usecase.GetLearnPageUseCase
import com.soldetra.feature.dalvovel.impl.data.DalvoVelLockedPreviewProviderImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import feature.learnpage.model.GetLearnPageParams
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Holds the learn page state and starts the usage timer, whose lifecycle is tied to viewModelScope
 * through attach and detach.
 */
@HiltViewModel
class LearnPageViewModel @Inject constructor(
    private val getLearnPage: GetLearnPageUseCase,
    private val lockedPreviewProvider: DalvoVelLockedPreviewProviderImpl,
    usageRepository: UsageRepository
) : ViewModel() {


    /**
     * Built from the injected repository; report failures reach this callback and are only logged
     * here.
     */
    internal val usageTimer = UsageTimerManager(
        repository = usageRepository,
        config = UsageTimerConfig(
            onReportFailure = { Timber.w(it, "Usage report failed") }
        )
    )

    /**
     * Starts in the loading state, before any fetch has run.
     */
    internal val stateFlow = MutableStateFlow(LearnPageUiState(isLoading = true))
    val state: StateFlow<LearnPageUiState> = stateFlow.asStateFlow()
    val usageFlow = usageTimer.state

    /**
     * With no replay, events emitted while nothing collects are lost; the one-slot buffer lets a
     * single event wait for a slow collector.
     */
    private val _lockedPreviewEvents = MutableSharedFlow<LearnPageStateBase>(extraBufferCapacity = 1)
    val lockedPreviewEvents: SharedFlow<LearnPageStateBase> = _lockedPreviewEvents.asSharedFlow()

    /**
     * Same buffering; the tryEmit in fetch returns false and drops the title when the slot is
     * already full.
     */
    private val _summaryTitleChanges = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val summaryTitleChanges: SharedFlow<String> = _summaryTitleChanges.asSharedFlow()

    private var lessonSn: String? = null
    /**
     * Holds the running preview load so that a newer request can cancel it.
     */
    private var lockedPreviewJob: Job? = null
    /**
     * The current page load; fetch cancels it, and refresh does nothing while it is active.
     */
    internal var fetchJob: Job? = null

    /**
     * Inside fetch, the parameter of the same name shadows this property.
     */
    internal var isCourseTypeSwitch = false
    /**
     * Selections to restore if a course type switch fails; fetch clears it after either outcome of
     * such a switch.
     */
    internal var pendingState: LearnPageUiState? = null

    /** The smart lesson last opened from a card; the page refreshes once when the user comes back. */
    internal var clickedLessonSn: String? = null

    /** Course codes whose welcome dialog has been shown; each is shown once per view model. */
    internal val visibleCards = mutableSetOf<String>()

    init {
        usageTimer.attach(viewModelScope)
    }


    /**
     * The defaults copy the current selections, so callers pass only the codes they change.
     */
    fun fetch(
        params: GetLearnPageParams,
        isForceRefresh: Boolean,
        selectedCourseTypeCode: String? = stateFlow.value.selectedCourseTypeCode,
        selectedLevelCode: String? = stateFlow.value.selectedLevelCode,
        selectedUnitCode: String? = stateFlow.value.selectedUnitCode,
        selectedSubCourseCode: String? = stateFlow.value.selectedSubCourseCode,
        isCourseTypeSwitch: Boolean = false
    ) {
        // Stops an earlier load so that its result is not applied after this newer request.
        fetchJob?.cancel()

        // Captured before the state update below, so the comparison after the load sees the
        // selections from before the fetch.
        val titleBeforeFetch = pickTitle(stateFlow.value)

        // The spinner shows on a forced refresh or until content has been shown once; otherwise
        // the old page stays visible during the load. For example, isForceRefresh=false with
        // hasShownContent=true gives isLoading=false.
        stateFlow.update {
            it.copy(
                isLoading = isForceRefresh || !it.hasShownContent,
                error = null,
                selectedLevelCode = selectedLevelCode,
                selectedCourseTypeCode = selectedCourseTypeCode,
                selectedUnitCode = selectedUnitCode,
                selectedSubCourseCode = selectedSubCourseCode,
                isSwitchingCourseType = isCourseTypeSwitch
            )
        }

        fetchJob = viewModelScope.launch {
            getLearnPage(params)
                .onSuccess { content ->
                    val previousSummaryTitle = titleBeforeFetch

                    // Each code takes the server's non-blank selection and otherwise keeps the
                    // requested one. Unit and sub-course are read from the right selector only
                    // when its type matches. For example, a UNIT selector with code u2 sets
                    // selectedUnitCode to u2 and leaves selectedSubCourseCode as requested.
                    stateFlow.update {
                        it.copy(
                            isLoading = false,
                            hasShownContent = true,
                            error = null,
                            page = content,
                            selectedLevelCode = content.header.levelSelector?.selectedCode
                                ?.takeIf(String::isNotBlank)
                                ?: it.selectedLevelCode,
                            selectedCourseTypeCode = content.header.courseTypeTab?.selectedCode
                                ?.takeIf(String::isNotBlank)
                                ?: it.selectedCourseTypeCode,
                            selectedUnitCode = content.header.rightSelector
                                ?.takeIf { selector -> selector.type == RightSelectorType.UNIT }
                                ?.selectedCode
                                ?.takeIf(String::isNotBlank)
                                ?: it.selectedUnitCode,
                            selectedSubCourseCode = content.header.rightSelector
                                ?.takeIf { selector -> selector.type == RightSelectorType.SUB_COURSE }
                                ?.selectedCode
                                ?.takeIf(String::isNotBlank)
                                ?: it.selectedSubCourseCode,
                            isSwitchingCourseType = false
                        )
                    }

                    // This is the fetch parameter, not the property; after a successful switch the
                    // saved selections are no longer needed.
                    if (isCourseTypeSwitch) {
                        pendingState = null
                    }

                    // Read after the update, so the title reflects codes chosen by the server.
                    // fetchSummary runs on every success, but the change event fires only when the
                    // title differs: a level change from A1 to A2, with the other codes blank,
                    // emits A2.
                    val newSummaryTitle = pickTitle(state.value)
                    usageTimer.fetchSummary(newSummaryTitle)
                    if (newSummaryTitle != previousSummaryTitle) {
                        _summaryTitleChanges.tryEmit(newSummaryTitle)
                    }
                }
                .onFailure { e ->

                    Timber.w(e, "Failed to load learn page, params=%s", params)

                    // Only a failed course type switch that has saved state puts the earlier
                    // selections back. Any other failure keeps the requested codes and just
                    // records the error.
                    val pending = if (isCourseTypeSwitch) pendingState else null
                    stateFlow.update {
                        if (pending != null) {
                            it.copy(
                                isLoading = false,
                                error = e,
                                selectedLevelCode = pending.selectedLevelCode,
                                selectedCourseTypeCode = pending.selectedCourseTypeCode,
                                selectedUnitCode = pending.selectedUnitCode,
                                selectedSubCourseCode = pending.selectedSubCourseCode,
                                isSwitchingCourseType = false
                            )
                        } else {
                            it.copy(
                                isLoading = false,
                                error = e,
                                isSwitchingCourseType = false
                            )
                        }
                    }

                    if (isCourseTypeSwitch) {
                        pendingState = null
                    }
                }
        }
    }

    /**
     * Emits Loading, then LoadSuccess or LoadError. A newer call cancels the older job, so the
     * older job's result may never be emitted.
     */
    fun fetchLockedPreview(lessonSn: String) {
        lockedPreviewJob?.cancel()
        lockedPreviewJob = viewModelScope.launch {
            _lockedPreviewEvents.emit(Loading)
            lockedPreviewProvider.fetch(lessonSn)
                .onSuccess { args ->
                    _lockedPreviewEvents.emit(LoadSuccess(args))
                }
                .onFailure { error ->
                    _lockedPreviewEvents.emit(LoadError(error.message))
                }
        }
    }

    fun refresh() {
        // Repeated refreshes do not restart a running load. Otherwise this reloads the LEARN tab
        // with the current selections and no forced spinner.
        if (fetchJob?.isActive == true) return
        val currentState = stateFlow.value
        val params = GetLearnPageParams(
            tab = LearnPageTab.LEARN,
            courseTypeCode = currentState.selectedCourseTypeCode,
            levelCode = currentState.selectedLevelCode,
            unitCode = currentState.selectedUnitCode,
            subCourseCode = currentState.selectedSubCourseCode
        )
        fetch(params, isForceRefresh = false)
    }

    fun onCodeSelected(code: String) {
        val currentState = stateFlow.value
        // Picking the level already selected does nothing. A new level keeps the course type and
        // clears unit and sub-course in both the request and the state.
        if (code == currentState.selectedLevelCode) return
        val params = GetLearnPageParams(
            tab = LearnPageTab.LEARN,
            courseTypeCode = currentState.selectedCourseTypeCode,
            levelCode = code,
            unitCode = null,
            subCourseCode = null
        )
        fetch(
            params,
            isForceRefresh = false,
            selectedLevelCode = code,
            selectedUnitCode = null,
            selectedSubCourseCode = null
        )
    }

    override fun onCleared() {
        // Matches attach in init.
        usageTimer.detach()
        super.onCleared()
    }

    companion object {
        // Most specific non-blank selection wins; falls back to the tab name.
        fun pickTitle(state: LearnPageUiState): String = with(state) {
            // For example, a blank course type, null sub-course, unit u3 and level L1 give u3.
            when {
                !selectedCourseTypeCode.isNullOrBlank() -> selectedCourseTypeCode
                !selectedSubCourseCode.isNullOrBlank() -> selectedSubCourseCode
                !selectedUnitCode.isNullOrBlank() -> selectedUnitCode
                !selectedLevelCode.isNullOrBlank() -> selectedLevelCode
                else -> "LEARN"
            }
        }
    }

}
