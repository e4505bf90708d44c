package com.soldetra.core.analytics

import javax.inject.Qualifier

/**
 * 是否测试环境
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AnalyticsDebug
