package com.soldetra.core.analytics;

/**
 * Declares no members, so implementing it adds no methods.
 */
public interface AnalyticsMarker {
}
