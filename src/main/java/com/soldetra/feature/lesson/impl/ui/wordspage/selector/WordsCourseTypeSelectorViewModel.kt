/*
 * Loads the WORDS course types for the selector and exposes them as a StateFlow of
 * WordsCourseTypeSelectBase. Loading starts as soon as the view model is created, and
 * fetchCourseTypes can be called again to retry. Each run first publishes LoadingState and then
 * exactly one of these: EmptyState, CourseTypesSuccess or ErrorState.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage.selector

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.feature.lesson.impl.data.repository.LessonHomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class WordsCourseTypeSelectorViewModel @Inject constructor(private val repository: LessonHomeRepository) : ViewModel() {

    private val _state = MutableStateFlow<WordsCourseTypeSelectBase>(LoadingState)
    val state = _state.asStateFlow()

    init {
        fetchCourseTypes()
    }

    fun fetchCourseTypes() {
        // Resetting to loading first means a retry after an error shows progress again instead of
        // the old error.
        _state.value = LoadingState
        viewModelScope.launch {
            try {
                repository.fetchCourseTypes(category = "WORDS")
                    .onSuccess { result ->
                        _state.value = if (result.courseTypes.isEmpty()) {
                            EmptyState
                        } else {
                            CourseTypesSuccess(result.courseTypes)
                        }
                    }
                    .onFailure { throwable ->
                        _state.value = ErrorState(throwable)
                    }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Failed to fetch course types for selector")
                _state.value = ErrorState(e)
            }
        }
    }

}
