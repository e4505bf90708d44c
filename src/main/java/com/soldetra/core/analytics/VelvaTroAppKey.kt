package com.soldetra.core.analytics

import javax.inject.Qualifier

/**
 * Qualifier that tells the injected VelvaTro app key apart from other Strings.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class VelvaTroAppKey
