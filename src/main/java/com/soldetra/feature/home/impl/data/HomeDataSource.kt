package com.soldetra.feature.home.impl.data

import app.home.dto.ChatMessageList
import app.home.dto.HomeIndexDto

/**
 * Where the home screen's data comes from (the backend, through HomeRemoteDataSourceImpl).
 */
interface HomeDataSource {
    suspend fun getHomeIndex(from: String?, source: String?, cardLimit: Int?): HomeIndexDto

    suspend fun sendChatMessage(
        sceneCode: String,
        content: String,
        sessionId: String?,
        clientMessageId: String?,
    ): ChatMessageList
}
