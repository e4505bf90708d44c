/*
 * Loads the course types for the current category, settles on one selected course type, fetches
 * that type's content and publishes everything as one immutable UI state. refreshAllData does the
 * full reload inside a tracked job. refreshCourseContent reloads only the content for a code
 * already chosen, then emits that code on courseSelectionFlow once both the content fetch and the
 * usage summary fetch have finished. A usage timer manager is attached to viewModelScope in init
 * and detached in onCleared, and its state is exposed as is. Failed fetches keep the last good
 * values and surface through the error field.
 */
package com.soldetra.feature.lesson.impl.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.data.usage.UsageRepository
import com.soldetra.core.data.usage.UsageTimerConfig
import com.soldetra.core.data.usage.UsageTimerManager
import com.soldetra.feature.lesson.impl.data.repository.CourseTypeOption
import com.soldetra.feature.lesson.impl.data.repository.LessonHomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/**
 * Daily 首页 ViewModel。
 */
@HiltViewModel
class DailyLessonHomeViewModel @Inject constructor(
    private val repository: LessonHomeRepository,
    usageRepository: UsageRepository
) : ViewModel() {

    /**
     * The manager is built here from the injected repository. Report failures are only logged, so
     * they never reach the UI state or errorEvents.
     */
    internal val usageTimerManager = UsageTimerManager(
        repository = usageRepository,
        config = UsageTimerConfig(
            onReportFailure = { Timber.w(it, "Usage report failed") }
        )
    )
    val usageSummaryFlow = usageTimerManager.state

    /**
     * Starts in the loading state with nothing shown. Later writes go through update or
     * compareAndSet, so concurrent writers re-read the latest value instead of overwriting each
     * other's changes.
     */
    internal val _uiState = MutableStateFlow(
        DailyLessonHomeUiState(
            isLoading = true,
            error = null,
            hasShownContent = false,
            courseTypes = emptyList(),
            defaultCourseTypeCode = null,
            selectedCourseTypeCode = null,
            contentSections = emptyList(),
            contentCourseTypeCode = null,
            contentCourseTypeName = null,
            contentSectionType = null,
            contentCardType = null,
            contentMoreEnable = null
        )
    )

    val uiState: StateFlow<DailyLessonHomeUiState> = _uiState.asStateFlow()
    private val _refreshEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val refreshEvents: SharedFlow<Unit> = _refreshEvents.asSharedFlow()

    private val _errorEvents = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)
    /** 错误事件流 */
    val errorEvents: SharedFlow<Throwable> = _errorEvents.asSharedFlow()

    /**
     * The single extra buffer slot lets the emit in refreshCourseContent return without waiting on
     * a slow collector while one signal is pending. Because there is no replay, a signal emitted
     * while nothing collects is lost.
     */
    private val courseSelectionSignalFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /** 分类内容刷新成功且 summary 预取结束后发出当前分类 code。 */
    val courseSelectionFlow: Flow<String> = courseSelectionSignalFlow.asSharedFlow()
    /**
     * Holds the coroutine launched by refreshAllData so that the next call cancels it.
     * refreshCourseContent runs in its caller's coroutine and is not tracked here.
     */
    internal var refreshJob: Job? = null
    internal var initialLoadTriggered = false
    /** Course-type category the screen lists ("WORDS" for the words home); empty lists every type. */
    var category: String = ""
    internal val handledCourseCodes = LinkedHashSet<String>()
    /**
     * Detaching comes before super.onCleared, which is the point where viewModelScope gets
     * cancelled.
     */
    override fun onCleared() {
        usageTimerManager.detach()
        super.onCleared()
    }

    init {
        // Attached once for the view model's lifetime and paired with detach in onCleared.
        usageTimerManager.attach(viewModelScope)
    }
    fun refreshAllData(showLoading: Boolean) {
        // The selected code is captured before launching, so the preference reflects the state at
        // call time. For example, if "B" is selected and still listed after the fetch, B stays
        // selected.
        val preferredCourseTypeCode = _uiState.value.selectedCourseTypeCode
        // Cancelling the previous job keeps an older, slower refresh from writing its results over
        // a newer one.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // showLoading 为 true 时展示整页加载态并重置内容展示标记；错误状态总是先清空。
            _uiState.update {
                it.copy(
                    isLoading = showLoading,
                    error = null,
                    hasShownContent = if (showLoading) false else it.hasShownContent,
                    selectedCourseTypeCode = preferredCourseTypeCode ?: it.selectedCourseTypeCode
                )
            }
            // The result is a Result. On failure, the previous course list and default code are
            // used for resolution below.
            val courseTypesResult =
                repository.fetchCourseTypes(category = category)
            val latestBeforeCourseContent = _uiState.value
            val nextCourseTypes = courseTypesResult.getOrNull()?.courseTypes
                ?: latestBeforeCourseContent.courseTypes
            val nextDefaultCourseTypeCode =
                courseTypesResult.getOrNull()?.defaultCode
                    ?: latestBeforeCourseContent.defaultCourseTypeCode
            // For example, with preferred null, selected "A", list [B, C] and default "C", the
            // result is "C". An empty list yields null, which skips both the summary and the
            // content fetch.
            val resolvedSelectedCourseTypeCode = resolveCourseTypeCode(
                preferredCode = preferredCourseTypeCode,
                defaultCode = nextDefaultCourseTypeCode,
                selectedCode = latestBeforeCourseContent.selectedCourseTypeCode,
                courseTypes = nextCourseTypes
            )
            // The summary is requested for the same code as the content. This path emits no
            // selection event.
            resolvedSelectedCourseTypeCode?.let { usageTimerManager.fetchSummary(bizCode = it) }
            val courseContentResult = resolvedSelectedCourseTypeCode
                ?.let { repository.fetchCourseContent(it) }

            // Precedence works as follows: a content failure is reported first. If no code
            // resolved, the course-types failure is reported instead. If content loaded, a
            // course-types failure is not shown.
            val contentFetchError = courseContentResult?.exceptionOrNull()
                ?: if (courseContentResult == null) {
                    courseTypesResult.exceptionOrNull()
                } else {
                    null
                }

            // Builds a fresh state from the latest value. hasShownContent becomes true even when
            // an error is set. For defaultCourseTypeCode, a successful response whose defaultCode
            // is null stores null rather than keeping the old value.
            _uiState.update {
                val latest = it
                DailyLessonHomeUiState(
                    isLoading = false,
                    error = contentFetchError,
                    hasShownContent = true,
                    courseTypes = courseTypesResult.getOrNull()?.courseTypes ?: latest.courseTypes,
                    defaultCourseTypeCode = courseTypesResult.getOrNull()
                        .let { data -> if (data != null) data.defaultCode else latest.defaultCourseTypeCode },
                    selectedCourseTypeCode = resolvedSelectedCourseTypeCode,
                    contentSections = courseContentResult?.getOrNull()?.sections
                        ?: latest.contentSections,
                    contentCourseTypeCode = courseContentResult?.getOrNull()?.courseTypeCode
                        ?: latest.contentCourseTypeCode,
                    contentCourseTypeName = courseContentResult?.getOrNull()?.courseTypeName
                        ?: latest.contentCourseTypeName,
                    contentSectionType = courseContentResult?.getOrNull()?.sectionType
                        ?: latest.contentSectionType,
                    contentCardType = courseContentResult?.getOrNull()?.cardType
                        ?: latest.contentCardType,
                    contentMoreEnable = courseContentResult?.getOrNull()?.moreEnable
                        ?: latest.contentMoreEnable
                )
            }
        }
    }

    /**
     * 执行分类内容刷新，并等待 usage summary 预取结束后再发出分类选择事件。
     */
    internal suspend fun refreshCourseContent(resolvedSelectedCourseTypeCode: String): Unit = coroutineScope {
        // Turns the callback API into a Deferred that completes with Unit on both success and
        // error, so the await below never throws because of a summary failure. The isActive checks
        // skip resuming once the coroutine has been cancelled.
        val summaryDeferred = async {
            suspendCancellableCoroutine<Unit> { continuation ->
                usageTimerManager.fetchSummaryWithCallback(
                    bizCode = resolvedSelectedCourseTypeCode,
                    onSuccess = {
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    },
                    onError = { throwable ->
                        Timber.w(
                            throwable,
                            "awaitFetchSummary failed, bizCode=${resolvedSelectedCourseTypeCode}"
                        )
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }
                )
            }
        }

        // Runs concurrently with the summary request started above, since both are children of the
        // same coroutineScope.
        val courseContentResult = repository.fetchCourseContent(resolvedSelectedCourseTypeCode)
        var courseContentSucceeded = courseContentResult.getOrNull() != null

        // Compare-and-set retry loop. If another writer, such as refreshAllData's update, changes
        // the state between the read and the set, the new state is rebuilt from the fresh value.
        // On failure, old content is kept, the error is set, and hasShownContent keeps its prior
        // value.
        while (true) {
            val current = _uiState.value
            val updated = current.copy(
                isLoading = false,
                error = if (courseContentSucceeded) {
                    null
                } else {
                    courseContentResult.exceptionOrNull()
                },
                hasShownContent = current.hasShownContent || courseContentSucceeded,
                selectedCourseTypeCode = resolvedSelectedCourseTypeCode,
                contentSections = courseContentResult.getOrNull()?.sections ?: current.contentSections,
                contentCourseTypeCode = courseContentResult.getOrNull()?.courseTypeCode
                    ?: current.contentCourseTypeCode,
                contentCourseTypeName = courseContentResult.getOrNull()?.courseTypeName
                    ?: current.contentCourseTypeName,
                contentSectionType = courseContentResult.getOrNull()?.sectionType
                    ?: current.contentSectionType,
                contentCardType = courseContentResult.getOrNull()?.cardType
                    ?: current.contentCardType,
                contentMoreEnable = courseContentResult.getOrNull()?.moreEnable
                    ?: current.contentMoreEnable
            )
            if (_uiState.compareAndSet(current, updated)) {
                break
            }
        }

        // summary 拉取失败也会继续；内容拉取失败时取消 summary 请求且不发出事件。
        if (!courseContentSucceeded) {
            // Cancelling is needed because coroutineScope would otherwise wait for the async child
            // before returning.
            summaryDeferred.cancel()
            return@coroutineScope
        }

        // Waiting here means collectors receive the code only after the summary attempt has
        // finished, whether it succeeded or failed.
        summaryDeferred.await()
        courseSelectionSignalFlow.emit(resolvedSelectedCourseTypeCode)
    }

    companion object {
        /** 根据后端返回的最新分类列表收敛当前选中的分类 code。 */
        internal fun resolveCourseTypeCode(
            preferredCode: String?,
            defaultCode: String?,
            selectedCode: String?,
            courseTypes: List<CourseTypeOption>
        ): String? {
            // Order of preference: the caller's preferred code, then the current selection, then
            // the backend default, then the first listed type. Each candidate must appear in the
            // new list. For example, with preferred "X" missing, selected "A" present and default
            // "B", the result is "A".
            return when {
                containsCourseType(preferredCode, courseTypes) -> preferredCode
                containsCourseType(selectedCode, courseTypes) -> selectedCode
                containsCourseType(defaultCode, courseTypes) -> defaultCode
                else -> courseTypes.firstOrNull()?.code
            }
        }

        /**
         * A null code never matches. The lookup is a linear scan comparing codes by equality.
         */
        private fun containsCourseType(code: String?, courseTypes: List<CourseTypeOption>): Boolean {
            return code != null && courseTypes.any { it.code == code }
        }
    }
}
