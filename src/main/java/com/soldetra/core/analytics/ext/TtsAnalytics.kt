/*
 * Records a TTS metric whose event name and property keys both come from the caller.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

internal fun EventParams.trackTtsMetrics(eventName: String, properties: Map<String, Any?>) {
    setEventName(eventName)
    // Null values are skipped
    properties.forEach { (key, value) ->
        if (value != null) {
            // Each non-null value is stored under its own map key.
            putParam(value, key)
        }
    }
}
