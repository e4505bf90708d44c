/*
 * Loads the interest list from the repository and turns a success into a DataError failure when
 * onboarding is needed but no interests were returned. Repository failures pass through unchanged.
 */
package com.soldetra.feature.account.impl.domain.profileconfigguide.usecase

import com.soldetra.core.common.exception.AppException
import profile.guide.model.ProfileConfigGuideInterestListEntity
import profileconfig.ProfileConfigRepository

class GetProfileConfigGuideInterestListUseCase(
    private val repository: ProfileConfigRepository,
) {
    suspend operator fun invoke(): Result<ProfileConfigGuideInterestListEntity> {
        val raw = repository.getInterestList()
        return raw.fold(
            onSuccess = { entity ->
                val validated = when {
                    // An empty list is accepted when needOnBoarding is false.
                    entity.needOnBoarding && entity.interests.isEmpty() ->
                        Result.failure(AppException.DataError("Interest list is empty"))
                    else -> Result.success(entity)
                }
                validated
            },
            onFailure = { Result.failure(it) },
        )
    }
}
