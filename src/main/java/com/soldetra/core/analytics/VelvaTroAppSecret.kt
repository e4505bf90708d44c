package com.soldetra.core.analytics

import javax.inject.Qualifier

/**
 * Qualifier that tells the injected VelvaTro app secret apart from other Strings.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class VelvaTroAppSecret
