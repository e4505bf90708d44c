/*
 * A named remote config source that supplies default values and reads activated values in apply.
 */
package com.soldetra.core.common.remoteconfig

interface RemoteConfigSource {
    fun apply(config: RemoteConfigTarget)

    fun defaults(): Map<String, Any>

    val name: String
}
