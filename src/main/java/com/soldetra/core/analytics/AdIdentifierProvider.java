package com.soldetra.core.analytics;

import kotlin.Triple;

/**
 * Returns three identifiers as one Triple; any of them may be null.
 */
public interface AdIdentifierProvider {
    Triple<String, String, String> getAdIdentifiers();
}
