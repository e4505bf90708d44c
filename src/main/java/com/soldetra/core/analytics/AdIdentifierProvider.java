package com.soldetra.core.analytics;

import kotlin.Triple;

/**
 * Returns the ad identifiers as (adjustId, gpsAdid, idfa); each may be null.
 */
public interface AdIdentifierProvider {
    Triple<String, String, String> getAdIdentifiers();
}
