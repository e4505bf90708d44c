package com.soldetra.core.analytics

import javax.inject.Qualifier

/**
 * UXCam App Key
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class UXCamAppKey
