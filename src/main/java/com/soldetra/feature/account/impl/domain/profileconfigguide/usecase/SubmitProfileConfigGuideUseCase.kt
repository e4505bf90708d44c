/*
 * Trims the name and interest, rejects a blank interest with a DataError before any repository
 * call, and submits the trimmed copy.
 */
package com.soldetra.feature.account.impl.domain.profileconfigguide.usecase

import com.soldetra.core.common.exception.AppException
import profile.guide.model.ProfileConfigGuideSubmitEntity
import profile.guide.remote.ProfileConfigGuideSubmitResponseRemoteEntity
import profileconfig.ProfileConfigRepository

class SubmitProfileConfigGuideUseCase(
    private val repository: ProfileConfigRepository,
) {
    suspend operator fun invoke(
        entity: ProfileConfigGuideSubmitEntity,
    ): Result<ProfileConfigGuideSubmitResponseRemoteEntity> {
        // A blank name is allowed and is sent as an empty string after trimming.
        val name = entity.name.trim()
        val interest = entity.interest.trim()
        if (interest.isBlank()) {
            return Result.failure(AppException.DataError("Interest is required"))
        }
        val validated = entity.copy(
            name = name,
            interest = interest,
        )
        // The result, including any failure, comes straight from the repository.
        return repository.submit(validated)
    }
}
