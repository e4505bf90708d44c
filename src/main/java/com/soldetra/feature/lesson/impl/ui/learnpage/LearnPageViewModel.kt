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
 * through attach2 and detach.
 */
@HiltViewModel
class LearnPageViewModel @Inject constructor(
    private val getLearnPage: GetLearnPageUseCase,
    private val lockedPreviewProvider: DalvoVelLockedPreviewProviderImpl,
    usageRepository: UsageRepository
) : ViewModel() {


    private val timerManager = UsageTimerManager(
        repository = usageRepository,
        config = UsageTimerConfig(
            onReportFailure = { Timber.w(it, "Usage report failed") }
        )
    )

    /**
     * Starts in loading so the screen shows a loader before the first fetch is made.
     */
    private val _state = MutableStateFlow(LearnPageState(isLoading = true))
    val state: StateFlow<LearnPageState> = _state.asStateFlow()
    val usageState = timerManager.state

    /**
     * Buffer of one lets a slow collector miss nothing for one event; with no collector, values
     * are dropped because replay is zero.
     */
    private val _lockedPreviewEvents = MutableSharedFlow<LockedPreviewEvent>(extraBufferCapacity = 1)
    val lockedPreviewEvents: SharedFlow<LockedPreviewEvent> = _lockedPreviewEvents.asSharedFlow()

    private val _summaryTitleChanges = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val summaryTitleChanges: SharedFlow<String> = _summaryTitleChanges.asSharedFlow()

    private var lessonSn: String? = null
    private var lockedPreviewJob: Job? = null
    private var fetchJob: Job? = null

    private var isCourseTypeSwitch = false
    private var pendingState: LearnPageState? = null

    init {
        timerManager.attach2(viewModelScope)
    }


    /**
     * Default selections are read from the current state when the call is made, so any argument
     * left out keeps the current selection.
     */
    fun fetch(
        params: GetLearnPageParams,
        isForceRefresh: Boolean,
        selectedCourseTypeCode: String? = _state.value.selectedCourseTypeCode,
        selectedLevelCode: String? = _state.value.selectedLevelCode,
        selectedUnitCode: String? = _state.value.selectedUnitCode,
        selectedSubCourseCode: String? = _state.value.selectedSubCourseCode,
        isCourseTypeSwitch: Boolean = false
    ) {
        // Only the newest request may write state; a late response to an older selection would
        // otherwise overwrite it.
        fetchJob?.cancel()

        _state.update {
            // A full loader appears only on force refresh or before any content has been shown;
            // otherwise old content stays visible while reloading.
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
                    val previousSummaryTitle = state.value.toSummaryTitle()

                    _state.update {
                        it.copy(
                            isLoading = false,
                            hasShownContent = true,
                            error = null,
                            pageContent = content,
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

                    if (isCourseTypeSwitch) {
                        pendingState = null
                    }

                    val newSummaryTitle = state.value.toSummaryTitle()
                    // The summary is fetched after every success, but a title change is emitted
                    // only when the title differs.
                    timerManager.fetchSummary2(newSummaryTitle)
                    if (newSummaryTitle != previousSummaryTitle) {
                        _summaryTitleChanges.tryEmit(newSummaryTitle)
                    }
                }
                .onFailure { e ->

                    Timber.w(e, "Failed to load learn page, params=%s", params)

                    val pending = if (isCourseTypeSwitch) pendingState else null
                    _state.update {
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
                            // Keeps the previous content and the selections written before the
                            // request, so the page keeps showing while the error is reported.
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

    fun fetchLockedPreview(lessonSn: String) {
        lockedPreviewJob = viewModelScope.launch {
            _lockedPreviewEvents.emit(LockedPreviewEvent.Loading)
            lockedPreviewProvider.fetch(lessonSn)
                .onSuccess { args ->
                    _lockedPreviewEvents.emit(LockedPreviewEvent.LoadSuccess(args))
                }
                .onFailure { error ->
                    _lockedPreviewEvents.emit(LockedPreviewEvent.LoadError(error.message))
                }
        }
    }

    fun refresh() {
        // Ignored while a fetch runs, because a new fetch would cancel it.
        if (fetchJob?.isActive == true) return
        val currentState = _state.value
        val params = GetLearnPageParams(
            selectedTab = LearnPageTab.LEARN,
            selectedCourseTypeCode = currentState.selectedCourseTypeCode,
            selectedLevelCode = currentState.selectedLevelCode,
            selectedUnitCode = currentState.selectedUnitCode,
            selectedSubCourseCode = currentState.selectedSubCourseCode
        )
        fetch(params, isForceRefresh = false)
    }

    fun onCodeSelected(code: String) {
        val currentState = _state.value
        // Selecting the current level does nothing.
        if (code == currentState.selectedLevelCode) return
        val params = GetLearnPageParams(
            selectedTab = LearnPageTab.LEARN,
            selectedCourseTypeCode = currentState.selectedCourseTypeCode,
            selectedLevelCode = code,
            selectedUnitCode = null,
            selectedSubCourseCode = null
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
        // Matches attach2 in init.
        timerManager.detach()
        super.onCleared()
    }

    // Most specific non-blank selection wins; falls back to the tab name.
    private fun LearnPageState.toSummaryTitle(): String {
        // Example: course type blank, unit "U3", level "L1" gives "U3"; all blank or null gives
        // "LEARN".
        return when {
            !selectedCourseTypeCode.isNullOrBlank() -> selectedCourseTypeCode
            !selectedSubCourseCode.isNullOrBlank() -> selectedSubCourseCode
            !selectedUnitCode.isNullOrBlank() -> selectedUnitCode
            !selectedLevelCode.isNullOrBlank() -> selectedLevelCode
            else -> "LEARN"
        }
    }

}
