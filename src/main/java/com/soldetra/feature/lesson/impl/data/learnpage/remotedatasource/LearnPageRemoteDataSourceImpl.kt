/*
 * Adapts LearnPageApi to the data source interface by unwrapping the response envelope, turning a
 * null response, a failed response or missing data into AppException.DataError.
 */
package com.soldetra.feature.lesson.impl.data.learnpage.remotedatasource

import com.soldetra.core.common.exception.AppException
import learn.api.LearnPageApi
import learn.entity.GetLearnPageRequestRemoteEntity
import learn.entity.LearnPageResponseRemoteEntity

class LearnPageRemoteDataSourceImpl(
        private val api: LearnPageApi
) : LearnPageRemoteDataSource {
    override suspend fun getLearnPage(
            request: GetLearnPageRequestRemoteEntity
    ): LearnPageResponseRemoteEntity {
        val response = api.getLearnPage(request) ?: throw AppException.DataError("LearnPage response is null")
        // Success is checked before the data, so a failed response throws even when it carries a
        // payload.
        if (!response.isSuccessful) {
            // Prefer the local message unless it is blank
            throw AppException.DataError(response.localMsg.ifBlank { response.msg })
        }
        // A successful response with a null payload still fails.
        return response.data ?: throw AppException.DataError("LearnPage response data is null")
    }
}
