package com.soldetra.core.data.bootstrap

import app.speech.config.AsrConfig
import com.google.gson.annotations.SerializedName

/** ASR 缓存容器，内含配置 + 写入时间戳 */
internal data class AsrCacheWrapper(
    @SerializedName("config") val config: AsrConfig,
    @SerializedName("cachedAt") val cachedAt: Long,
)
