/*
 * Loads the level list from the repository and publishes it as a ContentState flow for the
 * level-select screen. The state starts as loading, and each load maps the repository Result into
 * either a success state with UI level items or an error state. A null or empty list is reported
 * as an error, so the success state always carries at least one level.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dalvovel.model.DalvoVelLevelItem
import com.soldetra.feature.dalvovel.impl.data.DalvoVelEntryRepositoryImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 知学等级选择页 ViewModel
 */
@HiltViewModel
class DalvoVelLevelSelectViewModel @Inject constructor(
    private val repository: DalvoVelEntryRepositoryImpl,
) : ViewModel() {

    /**
     * Starts as loading so collectors see a loading state before the first request finishes.
     */
    private val _state = MutableStateFlow<ContentState>(LevelSelectStateLoading)
    val state: StateFlow<ContentState> = _state.asStateFlow()

    /**
     * Loading begins as soon as the ViewModel is created; callers do not need to trigger the first
     * load.
     */
    init {
        loadLevels()
    }

    /**
     * Can be called again, for example to retry. Each call launches a new coroutine in
     * viewModelScope and resets the state to loading before requesting.
     */
    fun loadLevels() {
        viewModelScope.launch {
            _state.value = LevelSelectStateLoading

            // The repository returns a Kotlin Result, so failures arrive through onFailure rather
            // than as thrown exceptions.
            repository.getLevelList()
                .onSuccess { resp ->
                    val apiLevels = resp.levels
                    // A null or empty list becomes an error state wrapping a new Exception, not an
                    // empty success state.
                    _state.value = if (apiLevels.isNullOrEmpty()) {
                        LevelsErrorState(Exception("数据为空"))
                    } else {
                        // Copies each API level field by field, in the same order; three API
                        // levels yield three items. Only a null secondaryMetricLabel is replaced,
                        // with an empty string.
                        val uiLevels = apiLevels.map { api ->
                            DalvoVelLevelItem(
                                levelSn = api.levelSn,
                                levelValue = api.levelValue,
                                levelNumber = api.levelNumber,
                                wordCount = api.wordCount,
                                primaryMetricLabel = api.primaryMetricLabel,
                                secondaryMetricCount = api.secondaryMetricCount,
                                secondaryMetricLabel = api.secondaryMetricLabel ?: "",
                                abilities = api.abilities,
                                progress = api.progress,
                                completedLessons = api.completedLessons,
                                totalLessons = api.totalLessons,
                                introUrl = api.introUrl,
                            )
                        }
                        LevelsSuccessState(levels = uiLevels)
                    }
                }
                .onFailure { error ->
                    _state.value = LevelsErrorState(error)
                }
        }
    }
}
