package com.soldetra.core.data.usage

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 用量信息响应
 */
@Keep
data class UsageSummaryResponse(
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
    val canContinue: Boolean = true
)
