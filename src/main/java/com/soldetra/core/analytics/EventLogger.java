package com.soldetra.core.analytics;

import java.util.Map;

public interface EventLogger {
    /**
     * params is a raw Map, so key and value types go unchecked.
     */
    void logEvent(String eventName, Map params);
    void setUserProperty(String property, String value);
}
