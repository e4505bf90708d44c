package com.soldetra.core.analytics;

import kotlin.Triple;

/**
 * Returns three identifiers as one raw Triple, so the element types are unchecked.
 */
public interface AdIdentifierProvider {
    Triple getAdIdentifiers();
}
