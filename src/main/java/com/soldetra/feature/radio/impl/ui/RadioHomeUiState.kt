/*
 * Holds one snapshot of the radio home screen: loading and paging flags, age and type filter lists
 * with their selected ids, the audio list, title, background image and a nullable error.
 */
package com.soldetra.feature.radio.impl.ui

import com.soldetra.feature.radio.impl.data.model.RadioAgeItem
import com.soldetra.feature.radio.impl.data.model.RadioAudioItem
import com.soldetra.feature.radio.impl.data.model.RadioTypeItem

data class RadioHomeUiState(
    val isLoading: Boolean,
    val title: String,
    val ageList: List<RadioAgeItem>,
    val typeList: List<RadioTypeItem>,
    val audioList: List<RadioAudioItem>,
    val selectedAgeId: Long,
    val selectedTypeId: Long,
    val backgroundImg: String,
    val error: Throwable?,
    val isLoadingMore: Boolean,
    val hasMore: Boolean
)
