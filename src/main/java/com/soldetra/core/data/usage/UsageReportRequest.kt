/*
 * Usage report body that Gson serializes with the JSON names fixed by @SerializedName.
 * clientTimestamp is set when the object is built unless the caller passes one.
 */
package com.soldetra.core.data.usage

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UsageReportRequest(
    @SerializedName("bizCode")
    val bizCode: String,
    @SerializedName("sessionId")
    val sessionId: String,
    @SerializedName("resourceId")
    val resourceId: String,
    @SerializedName("totalSeconds")
    val totalSeconds: Int,
    @SerializedName("eventType")
    val eventType: UsageEventType,
    @SerializedName("clientTimestamp")
    val clientTimestamp: Long = System.currentTimeMillis()
)
