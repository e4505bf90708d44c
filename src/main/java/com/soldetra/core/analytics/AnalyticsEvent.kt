package com.soldetra.core.analytics

/**
 * Builds an [AppEvent] from its Firebase key, Adjust token and parameters, with the default
 * once-per-device strategy.
 */
@Suppress("FunctionName")
fun AnalyticsEvent(
    firebaseKey: String?,
    adjustToken: String?,
    properties: Map<String, Any> = emptyMap(),
): AppEvent = AppEvent(firebaseKey = firebaseKey, adjustToken = adjustToken, params = properties)
