/*
 * Turns a course's lesson list into screen state and keeps cards for still-generating lessons up
 * to date by polling. uiState pairs the latest non-null courseSn with the refresh and resume
 * triggers, and each pairing restarts the repository request. Pollers log per-lesson jobs in
 * pollingJobs, write fresh items into lessons and emit them on updatedLessons, and a failed
 * generation fires refreshTrigger to reload the list. Route lookups run on their own and report on
 * routeResults. Clearing the view model cancels every poll.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.lesson.LessonItem
import app.lesson.LessonItemModel
import com.soldetra.feature.lesson.impl.data.dto.GenerateStatus
import com.soldetra.feature.lesson.impl.data.dto.Lesson
import com.soldetra.feature.lesson.impl.data.repository.LessonCardListRepository
import com.soldetra.feature.lesson.impl.ui.DailyLessonRouteEvent
import com.blankj.utilcode.util.LogUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.*
import retrofit2.HttpException

@HiltViewModel
class LessonCardListViewModel @Inject constructor(
    private val repository: LessonCardListRepository,
    val savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Read only when a request starts, so changing it alone does not reload; the new value is used
     * on the next refresh.
     */
    var courseTypeCode: String? = null

    val courseSnFlow = MutableStateFlow<String?>(null)
    /**
     * With one buffer slot, tryEmit can hold one pending refresh while the collector is busy.
     */
    val refreshTrigger = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val resumeTrigger = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val routeResult = MutableSharedFlow<Result<DailyLessonRouteEvent>>(extraBufferCapacity = 1)
    val routeResults: SharedFlow<Result<DailyLessonRouteEvent>> = routeResult.asSharedFlow()
    /**
     * Keyed by lesson id; stopPolling and stopAllPolling cancel jobs and drop their entries.
     */
    val pollingJobs = mutableMapOf<Long, Job>()
    /**
     * Replaced with a new list on each update instead of changed in place.
     */
    var lessons = listOf<LessonItemModel>()
    /**
     * No buffer, so emit in the poller waits until subscribers take the item.
     */
    private val updatedLesson = MutableSharedFlow<LessonItem>()
    val updatedLessons = updatedLesson.asSharedFlow()
    /**
     * The initial Unit gives combine a refresh value at once, so the list loads as soon as a
     * courseSn arrives.
     */
    private val refreshes = merge(refreshTrigger, resumeTrigger).onStart { emit(Unit) }

    fun requestLessonRoute(courseSn: String, lessonId: Long, courseTypeCode: String?) {
        // A blank serial fails at once on routeResults without calling the repository.
        if (courseSn.isBlank()) {
            routeResult.tryEmit(Result.failure(IllegalArgumentException("courseSn is blank")))
            return
        }
        viewModelScope.launch {
            // Only a successful Result is converted; a failure passes through unchanged.
            val result = repository.fetchReviewLessonRoute(courseSn, lessonId, courseTypeCode)
                .map { route ->
                    DailyLessonRouteEvent(
                        lessonId = route.lessonId,
                        processType = route.processType,
                        jumpUrl = route.jumpUrl,
                        toastText = route.toastText,
                        purchaseInfo = route.purchaseInfo
                    )
                }
            routeResult.emit(result)
        }
    }

    /**
     * When the poller calls this on itself, cancel only marks its coroutine, so the caller must
     * still break out of its loop.
     */
    private fun stopPolling(lessonId: Long) {
        pollingJobs[lessonId]?.cancel()
        pollingJobs.remove(lessonId)
        LogUtils.d("LessonListViewModel", "Stopped polling for lesson $lessonId")
    }


    /**
     * distinctUntilChanged skips a repeated courseSn, but any trigger still reloads. flatMapLatest
     * drops an older request, and the inner catch turns one failed load into LessonCardError
     * without ending uiState, so later triggers still work.
     */
    val uiState: StateFlow<LessonCardListState> = combine(courseSnFlow.filterNotNull().distinctUntilChanged(), refreshes) { courseSn, _ ->
        courseSn
    }.flatMapLatest { courseSn ->
        LogUtils.d("LessonListViewModel", "request getReviewLessonList $courseSn, courseTypeCode=$courseTypeCode")
        // LessonCardUiStateCollector maps each response to the screen state and starts a poller for
        // every lesson still generating.
        @Suppress("UNCHECKED_CAST")
        (FilteredLessonCardFlow(repository.getReviewLessonList(courseSn, courseTypeCode), this, courseSn) as Flow<LessonCardListState>)
                .onStart { emit(LoadingLessonCardState.INSTANCE) }.catch { emit(LessonCardError(it.message ?: "Unknown error occurred")) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, LoadingLessonCardState.INSTANCE)

    fun stopAllPolling() {
        LogUtils.d("LessonListViewModel", "Stop all polling, active jobs: ${pollingJobs.size}")
        pollingJobs.values.forEach { it.cancel() }
        pollingJobs.clear()
    }

    override fun onCleared() {
        super.onCleared()
        stopAllPolling()
    }

    companion object {
        /**
         * Copies the lesson's fields into a LessonItem by position.
         */
        fun toLessonItem(lesson: Lesson) =
            LessonItem(lesson.lessonId, lesson.lessonImg, lesson.lessonTitle, lesson.lockStatus, lesson.learnStatus, lesson.generateStatus, lesson.progress)
    }

    // Polls the lesson every 5 s until its generation fails or leaves DOING; network errors keep polling.
    suspend fun startPollingForLesson(courseSn: String, lessonId: Long) {
        // The delay comes first, so the first status check happens 5 s after polling starts.
        while (currentCoroutineContext().isActive) {
            delay(5000)
            try {
                val lessonDetail = repository.getCustomizeLessonStatus(lessonId, courseSn).first()
                // A null status skips this round and keeps polling.
                if (lessonDetail == null) { LogUtils.w("LessonListViewModel", "Received null lesson for id $lessonId"); continue }
                val detail = toLessonItem(lessonDetail)
                // Swaps in the item only if a card with that id is already in lessons.
                lessons.indexOfFirst { it is LessonItem && it.lessonId == detail.lessonId }.takeIf { it != -1 }?.let {
                    lessons = lessons.toMutableList().apply { this[it] = detail }
                }
                updatedLesson.emit(detail)
                if (lessonDetail.generateStatus == GenerateStatus.FAIL) {
                    LogUtils.d("LessonListViewModel", "Lesson $lessonId generation failed, try refresh list and stop polling")
                    // The refresh is fired before this poller stops, so the list reloads with the
                    // failed lesson.
                    refreshTrigger.tryEmit(Unit)
                    stopPolling(lessonId)
                    break
                }
                // Any status other than DOING, not just success, ends polling.
                if (detail.generateStatus != GenerateStatus.DOING) {
                    LogUtils.d("LessonListViewModel", "Lesson $lessonId generation completed, stop polling")
                    stopPolling(lessonId)
                    break
                }
            } catch (e: Exception) {
                LogUtils.e("LessonListViewModel", "Polling failed for lesson $lessonId exception: ${e.stackTraceToString()}")
                // Cancellation is rethrown so that stopping the job ends the loop; network and
                // HTTP errors retry after the next delay, and any other error stops polling.
                when (e) {
                    is CancellationException -> throw e
                    is IOException, is HttpException -> continue
                    else -> { stopPolling(lessonId); break }
                }
            }
        }
    }
}
