package com.soldetra.core.data.usage

/**
 * 用量计时器配置
 */
data class UsageTimerConfig(
    val heartbeatIntervalMs: Long = 30_000L, // 默认30秒心跳
    val onTimeLimitReached: () -> Unit = {},
    val onReportFailure: (Throwable) -> Unit = {}
)
