/*
 * Carries a title plus age and type filter options, exposing each list's selected id.
 */
package com.soldetra.feature.radio.impl.data.model

import androidx.annotation.Keep

@Keep
data class RadioCategoryData(
    val title: String = "",
    val ageList: List<RadioAgeItem> = emptyList(),
    val typeList: List<RadioTypeItem> = emptyList(),
) {
    /**
     * First selected item wins; none gives 0L.
     */
    val selectedAgeId: Long get() = ageList.firstOrNull { it.isSelected }?.id ?: 0L
    val selectedTypeId: Long get() = typeList.firstOrNull { it.isSelected }?.id ?: 0L
}
