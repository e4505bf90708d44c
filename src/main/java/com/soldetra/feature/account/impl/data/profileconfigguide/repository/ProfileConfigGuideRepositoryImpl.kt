/*
 * Fetches the interest list and submits the guide through a remote data source, using
 * ProfileConfigGuideMapper to convert between remote and domain entities and wrapping each outcome
 * in a Result. Both calls rethrow CancellationException so coroutine cancellation still
 * propagates, while any other exception becomes Result.failure. Interests that are fetched are
 * normalized so that exactly one is marked as default-selected.
 */
package com.soldetra.feature.account.impl.data.profileconfigguide.repository

import com.soldetra.core.common.exception.AppException
import com.soldetra.feature.account.impl.data.profileconfigguide.mapper.ProfileConfigGuideMapper
import com.soldetra.feature.account.impl.data.profileconfigguide.remotedatasource.ProfileConfigRemoteDataSource
import profile.guide.model.ProfileConfigGuideInterestEntity
import profile.guide.model.ProfileConfigGuideInterestListEntity
import profile.guide.model.ProfileConfigGuideSubmitEntity
import profile.guide.remote.ProfileConfigGuideSubmitResponseRemoteEntity
import profileconfig.ProfileConfigRepository
import java.util.concurrent.CancellationException

internal class ProfileConfigGuideRepositoryImpl(
    private val remoteDataSource: ProfileConfigRemoteDataSource,
) : ProfileConfigRepository {

    override suspend fun getInterestList(): Result<ProfileConfigGuideInterestListEntity> = try {
        val remote = remoteDataSource.getInterestList()
        val entity = ProfileConfigGuideMapper.toEntity(remote)
        // An empty interest list skips normalization, because ensureSingleSelection throws on
        // empty input.
        Result.success(
            entity.copy(interests = if (entity.interests.isEmpty()) emptyList() else ensureSingleSelection(entity.interests))
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun submit(entity: ProfileConfigGuideSubmitEntity): Result<ProfileConfigGuideSubmitResponseRemoteEntity> = try {
        Result.success(remoteDataSource.submit(ProfileConfigGuideMapper.toRemote(entity)))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}

// Makes sure exactly one interest is selected by default.
private fun ensureSingleSelection(
    list: List<ProfileConfigGuideInterestEntity>,
): List<ProfileConfigGuideInterestEntity> {
    // This guard only fires for direct callers, because getInterestList checks for emptiness
    // before calling.
    if (list.isEmpty()) throw AppException.DataError("Interest list is empty")
    val selectedIndices = list.mapIndexedNotNull { index, item ->
        index.takeIf { item.isDefaultSelected }
    }
    // When exactly one item is already default-selected, the list is returned as it is.
    if (selectedIndices.size == 1) return list
    return when {
        // When no item is selected, the first one is selected: flags [false,false] become
        // [true,false].
        selectedIndices.isEmpty() -> list.mapIndexed { index, item ->
            item.copy(isDefaultSelected = index == 0)
        }
        else -> {
            // When several are selected, the last one wins: flags [true,false,true] give indices
            // [0,2], so index 2 is kept and the result is [false,false,true].
            val keepIndex = selectedIndices.last()
            list.mapIndexed { index, item ->
                item.copy(isDefaultSelected = index == keepIndex)
            }
        }
    }
}
