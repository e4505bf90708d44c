/*
 * One benefit row: a drawable icon, its text and an optional highlight string.
 */
package com.soldetra.feature.pay.impl.ui.model

import androidx.annotation.DrawableRes

data class PlusBenefitItem(
    @param:DrawableRes
    val iconRes: Int,
    val text: String,
    val highlight: String?
)
