/*
 * Declares the onboarding's two suspending server calls: one fetches the interest list, which
 * ProfileConfigGuideMapper.toEntity turns into screen entities, and the other sends a DTO built by
 * toRemote and returns the server's answer.
 */
package com.soldetra.feature.account.impl.data.profileconfigguide.remotedatasource

import profile.guide.remote.ProfileConfigGuideInterestListRemoteEntity
import profile.guide.remote.ProfileConfigGuideSubmitRemoteEntity
import profile.guide.remote.ProfileConfigGuideSubmitResponseRemoteEntity

/**
 * The onboarding endpoints (implemented by ProfileConfigGuideRemoteDataSourceImpl).
 */
interface ProfileConfigRemoteDataSource {
    suspend fun getInterestList(): ProfileConfigGuideInterestListRemoteEntity

    suspend fun submit(request: ProfileConfigGuideSubmitRemoteEntity): ProfileConfigGuideSubmitResponseRemoteEntity
}
