package com.soldetra.core.common.remoteconfig

/**
 * The activated remote config values, passed to RemoteConfigSource.apply.
 */
interface RemoteConfigTarget {
    fun getString(key: String): String

    fun getBoolean(key: String): Boolean
}
