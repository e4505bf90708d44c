/*
 * One type filter option; selection arrives as an integer flag.
 */
package com.soldetra.feature.radio.impl.data.model

import androidx.annotation.Keep

@Keep
data class RadioTypeItem(
    val id: Long = 0L,
    val name: String = "",
    val selected: Int = 0,
    val selectedImg: String? = null,
    val backgroundImg: String? = null,
) {
    /**
     * Only the value 1 means selected.
     */
    val isSelected: Boolean get() = selected == 1
}
