package com.soldetra.core.analytics

import javax.inject.Qualifier

/**
 * VelvaTro Project 标识
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class VelvaTroProjectId
