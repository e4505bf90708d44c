package com.soldetra.core.analytics

import javax.inject.Qualifier

/**
 * AppsFlyer Dev Key
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppsFlyerDevKey
