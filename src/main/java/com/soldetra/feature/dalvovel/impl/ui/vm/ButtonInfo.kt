/*
 * One button: its label, its CourseAction, and whether it is the primary button.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm

import com.soldetra.feature.dalvovel.impl.data.CourseAction

internal data class ButtonInfo(
    val label: String,
    val action: CourseAction?,
    val isPrimary: Boolean
)
