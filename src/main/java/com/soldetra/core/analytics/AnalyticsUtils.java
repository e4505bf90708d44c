package com.soldetra.core.analytics;

/**
 * Final class with no members, no state and no methods.
 */
public final class AnalyticsUtils {
}
