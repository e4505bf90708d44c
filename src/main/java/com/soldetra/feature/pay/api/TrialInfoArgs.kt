package com.soldetra.feature.pay.api

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * 试用信息
 */
@Parcelize
data class TrialInfoArgs(
    val eligible: Boolean,
    val displayOrientation: String? = null,
    val trialDays: Int? = null,
    val planType: String? = null,
    val trialProduct: PayProductArgs?
) : Parcelable
