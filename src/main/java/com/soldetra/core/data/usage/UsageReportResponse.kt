/*
 * Usage report reply as read by Gson. Every parameter has a default, so Kotlin generates a
 * no-argument constructor and fields missing from the JSON keep these defaults.
 */
package com.soldetra.core.data.usage

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UsageReportResponse(
    @SerializedName("bizCode")
    val bizCode: String = "",
    @SerializedName("memberType")
    val memberType: String = "",
    @SerializedName("limitSeconds")
    val limitSeconds: Int? = null,
    @SerializedName("usedSeconds")
    val usedSeconds: Int = 0,
    @SerializedName("remainSeconds")
    val remainSeconds: Int? = null,
    @SerializedName("canContinue")
    val canContinue: Boolean = true,
    @SerializedName("acceptedDeltaSeconds")
    val acceptedDeltaSeconds: Int = 0,
    @SerializedName("sessionTotalSeconds")
    val sessionTotalSeconds: Int = 0,
    @SerializedName("resourceTotalSeconds")
    val resourceTotalSeconds: Int = 0
)
