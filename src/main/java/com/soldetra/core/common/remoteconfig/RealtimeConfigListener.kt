/*
 * Handles Firebase Remote Config realtime updates: each update is activated and, on success, every
 * registered section is re-applied through RemoteConfigManager.applySections; activation failures
 * and listener errors are only logged.
 */
package com.soldetra.core.common.remoteconfig

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import timber.log.Timber

internal class RealtimeConfigListener(private val rc: FirebaseRemoteConfig) : ConfigUpdateListener {
        override fun onUpdate(configUpdate: ConfigUpdate) {
            // Activation must finish first, or sections would still read the previously active
            // values.
            rc.activate()
                .addOnSuccessListener {
                    Timber.d("RemoteConfig realtime update: keys=${configUpdate.updatedKeys}")
                    // 实时更新时逐模块重新应用
                    RemoteConfigManager.applySections(rc)
                }
                .addOnFailureListener {
                    Timber.w(it, "RemoteConfig realtime activate failed")
                }
        }

        override fun onError(error: FirebaseRemoteConfigException) {
            Timber.w(error, "RemoteConfig realtime update error")
        }
    }
