package com.soldetra.core.analytics

import javax.inject.Qualifier

/**
 * 神策数据采集地址
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SensorsServerUrl
