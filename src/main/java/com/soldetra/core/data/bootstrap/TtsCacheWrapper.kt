package com.soldetra.core.data.bootstrap

import app.speech.config.TtsConfig
import com.google.gson.annotations.SerializedName

/** TTS 缓存容器，内含配置 + 写入时间戳 */
internal data class TtsCacheWrapper(
    @SerializedName("config") val config: TtsConfig,
    @SerializedName("cachedAt") val cachedAt: Long,
)
