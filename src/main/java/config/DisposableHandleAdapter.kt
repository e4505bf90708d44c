package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.soldetra.core.common.remoteconfig.RemoteConfigTarget

/**
 * Reads the activated values of [rc] for the remote config sections.
 */
class DisposableHandleAdapter(private val rc: FirebaseRemoteConfig) : RemoteConfigTarget {
    override fun getString(key: String): String = rc.getString(key)

    override fun getBoolean(key: String): Boolean = rc.getBoolean(key)
}
