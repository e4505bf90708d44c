/*
 * Holds the screen state as a flow that starts with a ShowCourseListState with no level and is
 * exposed read-only. Nothing in this class writes to it.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class MajorViewModel @Inject constructor() : ViewModel() {

    private val _state = MutableStateFlow<SmartBaseHolder>(ShowCourseListState(null))
    val state = _state.asStateFlow()
}
