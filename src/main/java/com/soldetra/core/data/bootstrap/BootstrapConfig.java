/*
 * Holds a read-only map with one entry, the key v1 mapped to a fixed base64 string.
 */
package com.soldetra.core.data.bootstrap;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class BootstrapConfig {
    public static final Map hashes;

    static {
        Pair pair = new Pair("v1", "W4NChiPly7bdnx0GPPgYeW//gkb2UJ5uUiSzNkiIPns=");
        hashes = MapsKt.mapOf(pair);
    }

}
