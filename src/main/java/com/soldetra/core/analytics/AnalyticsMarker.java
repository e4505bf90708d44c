package com.soldetra.core.analytics;

import java.util.Map;

/**
 * The Adjust side of analytics: plain events by event token, with optional callback parameters,
 * and revenue events.
 */
public interface AnalyticsMarker {
    void trackEvent(String eventToken, Map<String, String> params);
    void trackRevenue(String eventToken, double amount, String currency);
}
