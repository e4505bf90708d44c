/*
 * Qualifier used to tell apart bindings that share a type, kept with binary retention.
 */
package com.soldetra.core.common.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainDispatcher
