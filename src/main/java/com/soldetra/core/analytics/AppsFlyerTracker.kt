package com.soldetra.core.analytics

/**
 * The AppsFlyer event tracker, under the name some callers use for [AppsFlyerTracker2].
 */
typealias AppsFlyerTracker = AppsFlyerTracker2
