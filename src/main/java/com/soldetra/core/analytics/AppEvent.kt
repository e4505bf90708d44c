package com.soldetra.core.analytics

/**
 * 事件信息
 */
data class AppEvent(
    // firebase_key
    val firebaseKey: String? = null,

    // adjust 事件 token
    val adjustToken: String? = null,

    // 上报策略
    val strategy: ReportStrategy = ReportStrategy.ONCE_PER_DEVICE,

    // 事件参数
    val params: Map<String, Any> = emptyMap(),

    // adjust 收入上报
    val adjustRevenue: Revenue? = null
) {
    /**
     * 获取去重 key
     * 优先使用 firebaseKey，其次 adjustToken，都没有则为空
     */
    val dedupeKey: String
        get() = firebaseKey ?: adjustToken ?: ""
}
