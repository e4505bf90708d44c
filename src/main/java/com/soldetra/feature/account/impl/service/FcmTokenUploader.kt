/*
 * Wraps the account repository's FCM token update: it packs the caller's values into an
 * UpdateFcmTokenRequest and drops the response payload, so callers only see success or the
 * repository's failure.
 */
package com.soldetra.feature.account.impl.service

import com.soldetra.feature.account.impl.data.AccountDataRepository
import account.login.UpdateFcmTokenRequest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FcmTokenUploader @Inject constructor(
    private val repository: AccountDataRepository
) {

    suspend fun uploadFcmToken(
        userId: String?,
        deviceId: String,
        fcmToken: String,
        platform: String
    ): Result<Unit> {
        // A null userId is passed to the request unchanged.
        return repository.updateFcmToken(
            UpdateFcmTokenRequest(
                userId = userId,
                deviceId = deviceId,
                fcmToken = fcmToken,
                platform = platform
            )
        ).map { } // Map to Result<Unit>
    }
}
