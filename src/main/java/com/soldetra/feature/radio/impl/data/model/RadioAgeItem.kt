/*
 * Keep-annotated age option; isSelected treats only a selected value of 1 as selected.
 */
package com.soldetra.feature.radio.impl.data.model

import androidx.annotation.Keep

@Keep
data class RadioAgeItem(
    val id: Long = 0,
    val name: String = "",
    val selected: Int = 0,
    val selectedImg: String? = null,
    val backgroundImg: String? = null,
) {
    val isSelected: Boolean get() = selected == 1
}
