/*
 * Wraps two RadioApi calls in suspend functions returning Result values. Each checks the success
 * flag and non-null data, casts the untyped payload to the expected model, and converts errors
 * into Result.failure while rethrowing cancellation.
 */
package com.soldetra.feature.radio.impl.data.repository

import com.soldetra.core.network.BaseResponse
import com.soldetra.feature.radio.impl.data.model.RadioAudioItem
import com.soldetra.feature.radio.impl.data.model.RadioCategoryData
import java.util.concurrent.CancellationException
import radio.api.RadioApi

class RadioRepository(private val api: RadioApi) {

    suspend fun getDetailList(typeId: Long, ageId: Long, page: Int): Result<List<RadioAudioItem>> {
        return try {
            // Page size is fixed at 20 per request; page is passed through unchanged.
            val params = mapOf(
                "typeId" to typeId,
                "ageId" to ageId,
                "page" to page,
                "size" to 20
            )
            val response: BaseResponse<*> = api.fetchDetailInfoList(params)
            if (response.isSuccessful && response.data != null) {
                Result.success(response.data!! as List<RadioAudioItem>)
            } else {
                // Thrown so the generic catch below turns it into a failure; an empty message
                // falls back to fixed text.
                throw Exception(response.msg.ifEmpty { "Failed to load detail list" })
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed into a failure Result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getFilterList(): Result<RadioCategoryData> {
        return try {
            val response: BaseResponse<*> = api.fetchFilterList()
            if (response.isSuccessful && response.data != null) {
                Result.success(response.data!! as RadioCategoryData)
            } else {
                throw Exception(response.msg.ifEmpty { "Failed to load filter list" })
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
