/*
 * Holds the asr section of the bootstrap JSON as parsed by Gson; every field defaults to null, so
 * missing keys stay null.
 */
package com.soldetra.core.data.bootstrap

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AsrConfigDto(
    @SerializedName("enabled") val enabled: Boolean? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("authMode") val authMode: String? = null,
    @SerializedName("endpoint") val endpoint: String? = null,
    @SerializedName("cluster") val cluster: String? = null,
    @SerializedName("subscriptionKey") val subscriptionKey: String? = null,
    @SerializedName("encryptAlg") val encryptAlg: String? = null,
    @SerializedName("encryptKeyId") val encryptKeyId: String? = null,
    @SerializedName("region") val region: String? = null,
    @SerializedName("language") val language: String? = null,
)
