/*
 * Gson model of trial eligibility; its defaults read an absent payload as ineligible, with no
 * trial days, plan type or trial product.
 */
package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName

data class TrialInfo(
    @SerializedName("eligible") val eligible: Boolean = false,
    @SerializedName("displayOrientation") val displayOrientation: String? = null,
    @SerializedName("trialDays") val trialDays: Int? = null,
    @SerializedName("planType") val planType: String? = null,
    @SerializedName("trialProduct") val trialProduct: PayProduct? = null
)
