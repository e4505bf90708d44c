/*
 * Sends home-screen requests through HomeChatApi and unwraps the response envelope so callers get
 * only the payload. Each method builds a request object and throws AppException.DataError when the
 * response is null, when it reports failure, or when its data is null. Only a present, successful
 * payload is returned, so a caller never receives a null result.
 */
package com.soldetra.feature.home.impl.data

import app.api2.HomeChatApi
import com.soldetra.core.common.exception.AppException
import app.home.dto.ChatMessageList
import app.home.dto.ChatMessageRequest
import app.home.dto.HomeIndexDto
import app.home.dto.HomeIndexRequest

/**
 * Home 模块远程数据源实现
 * 通过 API 调用远程接口获取数据
 */
class HomeRemoteDataSourceImpl(
    private val api: HomeChatApi
) : HomeDataSource {
    override suspend fun getHomeIndex(from: String?, source: String?, cardLimit: Int?): HomeIndexDto {
        val res = api.fetchHomeIndex(HomeIndexRequest(from, source, cardLimit))
            ?: throw AppException.DataError("Response is null")
        // A failed response is reported with the server's own res.msg as the error text, not a
        // fixed string.
        if (!res.isSuccessful) {
            throw AppException.DataError(res.msg)
        }
        return res.data ?: throw AppException.DataError("Response data is null")
    }

    override suspend fun sendChatMessage(
        sceneCode: String,
        content: String,
        sessionId: String?,
        clientMessageId: String?
    ): ChatMessageList {
        val res = api.sendMessages(ChatMessageRequest(sceneCode, content, sessionId, clientMessageId))
            ?: throw AppException.DataError("Response is null")
        if (!res.isSuccessful) {
            throw AppException.DataError(res.msg)
        }
        return res.data ?: throw AppException.DataError("Response data is null")
    }
}
