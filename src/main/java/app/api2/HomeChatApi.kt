/*
 * Declares two suspend POST endpoints, one loading the home index and one sending chat messages,
 * where both the response wrapper and its payload may be null.
 */
package app.api2

import com.soldetra.core.network.BaseResponse
import app.home.dto.ChatMessageList
import app.home.dto.ChatMessageRequest
import app.home.dto.HomeIndexDto
import app.home.dto.HomeIndexRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface HomeChatApi {
    @POST("v1/home/index")
    suspend fun fetchHomeIndex(@Body request: HomeIndexRequest): BaseResponse<HomeIndexDto?>?

    @POST("v1/chat/messages")
    suspend fun sendMessages(@Body request: ChatMessageRequest): BaseResponse<ChatMessageList?>?
}
