/*
 * Fetches the onboarding interest list and submits onboarding choices through LoginService,
 * unwrapping each BaseResponse. A failed response becomes AppException.DataError carrying
 * localMsg, or msg when localMsg is blank.
 */
package com.soldetra.feature.account.impl.data.profileconfigguide.remotedatasource

import com.soldetra.core.common.exception.AppException
import com.soldetra.core.network.BaseResponse
import profile.guide.remote.ProfileConfigGuideInterestListRemoteEntity
import profile.guide.remote.ProfileConfigGuideSubmitRemoteEntity
import profile.guide.remote.ProfileConfigGuideSubmitResponseRemoteEntity
import account.login.LoginService

class ProfileConfigGuideRemoteDataSourceImpl(
    private val api: LoginService
) : ProfileConfigRemoteDataSource {
    override suspend fun getInterestList(): ProfileConfigGuideInterestListRemoteEntity {
        val response: BaseResponse<ProfileConfigGuideInterestListRemoteEntity?> = api.getOnboarding()

        if (!response.isSuccessful) {
            val localMsg = response.localMsg
            // Prefers the localized message; a whitespace-only localMsg counts as blank, so msg is
            // used instead.
            val message = if (localMsg.isBlank()) response.msg else localMsg
            throw AppException.DataError(message)
        }

        // A successful response with no data is still treated as an error here, unlike submit.
        return response.data ?: throw AppException.DataError("Response data is null")
    }

    override suspend fun submit(
        request: ProfileConfigGuideSubmitRemoteEntity
    ): ProfileConfigGuideSubmitResponseRemoteEntity {
        val response: BaseResponse<ProfileConfigGuideSubmitResponseRemoteEntity> = api.completeOnboarding(request)

        if (!response.isSuccessful) {
            val localMsg = response.localMsg
            val message = if (localMsg.isBlank()) response.msg else localMsg
            throw AppException.DataError(message)
        }

        // Missing data on success yields a default-constructed entity instead of throwing.
        return response.data ?: ProfileConfigGuideSubmitResponseRemoteEntity()
    }
}
