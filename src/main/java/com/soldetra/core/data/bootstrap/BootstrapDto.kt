/*
 * Top-level bootstrap payload parsed by Gson, nesting the tts and asr sections, each null when
 * absent.
 */
package com.soldetra.core.data.bootstrap

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BootstrapDto(
    @SerializedName("configVersion") val configVersion: String? = null,
    @SerializedName("tts") val tts: TtsConfigDto? = null,
    @SerializedName("asr") val asr: AsrConfigDto? = null,
)
