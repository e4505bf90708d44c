package repository

import com.soldetra.feature.home.impl.domain.model.ChatMessage
import com.soldetra.feature.home.impl.domain.model.HomeIndexData
import kotlinx.coroutines.flow.Flow

/**
 * The home tab's data: the home index (profile, weekly goal, tutor greeting, recommended cards) and
 * the tutor chat. Each call gives one Result, a failure carrying the app's exception.
 */
interface HomeRepository {
    fun getHomeIndex(from: String?, source: String?, cardLimit: Int?): Flow<Result<HomeIndexData>>

    fun sendChatMessage(content: String, sessionId: String?, clientMessageId: String?): Flow<Result<ChatMessage>>
}
