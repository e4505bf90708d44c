package com.soldetra.core.analytics

/**
 * The UXCam event logger, under the name MainActivity injects it as.
 */
typealias AnalyticsReporter = EventLogger
