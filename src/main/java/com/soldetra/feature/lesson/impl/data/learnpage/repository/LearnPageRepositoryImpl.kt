/*
 * Fetches a learn page from a remote source and reports the outcome as a Result. The params are
 * mapped to a request DTO and sent, and the response is mapped back to a LearnPageEntity. Any
 * exception other than cancellation is logged and returned as a failure.
 */
package com.soldetra.feature.lesson.impl.data.learnpage.repository

import com.soldetra.feature.lesson.impl.data.learnpage.remotedatasource.LearnPageRemoteDataSource
import feature.learnpage.model.GetLearnPageParams
import java.util.concurrent.CancellationException
import learnpage.mapper.LearnPageMapper
import feature.learnpage.model.LearnPageEntity
import learnpage.LearnPageRepository
import timber.log.Timber

class LearnPageRepositoryImpl(
    private val remoteDataSource: LearnPageRemoteDataSource,
) : LearnPageRepository {
    override suspend fun getLearnPage(
        params: GetLearnPageParams
    ): Result<LearnPageEntity> {
        return try {
            val reqBody = with(LearnPageMapper) { params.toLearnPageDto() }
            val response = remoteDataSource.getLearnPage(reqBody)
            // Exceptions thrown while mapping the response are caught here too, so they become a
            // failed Result just like network errors.
            Result.success(with(LearnPageMapper) { response.toLearnPageModel() })
        } catch (e: CancellationException) {
            // Cancellation must propagate instead of becoming a failed result
            throw e
        } catch (e: Exception) {
            Timber.w(e, "Failed to fetch learn page. params=%s", params)
            Result.failure(e)
        }
    }
}
