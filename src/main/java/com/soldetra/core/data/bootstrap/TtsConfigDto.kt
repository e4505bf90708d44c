package com.soldetra.core.data.bootstrap

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** 云端下发的 TTS 配置 DTO */
@Keep
data class TtsConfigDto(
    @SerializedName("enabled") val enabled: Boolean? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("authMode") val authMode: String? = null,
    @SerializedName("endpoint") val endpoint: String? = null,
    @SerializedName("cluster") val cluster: String? = null,
    @SerializedName("subscriptionKey") val subscriptionKey: String? = null,
    @SerializedName("encryptAlg") val encryptAlg: String? = null,
    @SerializedName("encryptKeyId") val encryptKeyId: String? = null,
    @SerializedName("region") val region: String? = null,
    @SerializedName("voiceName") val voiceName: String? = null,
    @SerializedName("outputFormat") val outputFormat: String? = null,
    @SerializedName("language") val language: String? = null,
    @SerializedName("voiceCode") val voiceCode: String? = null,
)
