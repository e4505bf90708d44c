package com.soldetra.core.analytics

import javax.inject.Qualifier

/**
 * Adjust App Token
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AdjustAppToken
