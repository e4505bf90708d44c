package com.soldetra.core.common.remoteconfig;

/**
 * Marker interface with no members, passed to RemoteConfigSource.apply.
 */
public interface RemoteConfigTarget {
}
