package com.soldetra.core.analytics;

import java.util.Map;

public interface EventLogger {
    /**
     * params may be null for an event without properties.
     */
    void logEvent(String eventName, Map<String, String> params);
    void setUserProperty(String property, String value);
}
