/*
 * Wraps VersionApi so callers get the version status payload or null, never an exception. An
 * unsuccessful response and any thrown error are both logged and turned into null.
 */
package com.soldetra.core.network.version

import timber.log.Timber

class VersionRepository(private val api: VersionApi) {
    suspend fun getVersionStatus(): VersionStatusResponse? {
        Timber.d("VersionRepository: Checking version status...")
        return try {
            val response = api.getVersionStatus()
            Timber.d("VersionRepository: Response code=${response.code}, isSuccessful=${response.isSuccessful}")
            if (response.isSuccessful) {
                val data = response.data
                Timber.d("VersionRepository: alertStatus=${data?.alertStatus}, forceStatus=${data?.forceStatus}")
                // The data may itself be null even on success, and that null is returned
                // unchanged.
                data
            } else {
                Timber.w("Version status check failed: code=${response.code}, msg=${response.msg}")
                null
            }
        } catch (e: Throwable) {
            Timber.w(e, "Version status check exception")
            null
        }
    }
}
