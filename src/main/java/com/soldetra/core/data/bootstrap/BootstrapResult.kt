package com.soldetra.core.data.bootstrap

import app.speech.config.AsrConfig
import app.speech.config.TtsConfig

/**
 * Bootstrap 配置拉取结果。
 * [ttsConfig] 或 [asrConfig] 为 null 表示该项配置未启用/拉取失败/无对应配置。
 */
data class BootstrapResult(
    val ttsConfig: TtsConfig?,
    val asrConfig: AsrConfig?,
)
