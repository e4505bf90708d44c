package com.soldetra.core.analytics

import javax.inject.Qualifier

/**
 * Analytics 项目 ID
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AnalyticsAppId
