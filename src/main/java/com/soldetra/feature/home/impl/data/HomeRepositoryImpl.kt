/*
 * Turns home-screen DTOs from HomeDataSource into the domain models used by the home feature. Each
 * public method runs its body inside BaseRepository's safeApiCall and returns a Flow of Result.
 * The body calls the data source once, then maps the result into a domain model. getHomeIndex
 * flattens the nested profile, goal, digital-human, recommendation and tab-decision blocks into
 * one HomeIndexData. sendChatMessage always sends the fixed scene code "home_chat" and reduces the
 * reply to a single text, together with the session and message ids.
 */
package com.soldetra.feature.home.impl.data

import com.soldetra.core.common.CommonMarker
import com.soldetra.core.common.data.BaseRepository
import com.soldetra.feature.home.impl.domain.model.ChatMessage
import com.soldetra.feature.home.impl.domain.model.CourseStatus
import com.soldetra.feature.home.impl.domain.model.DigitalHuman
import com.soldetra.feature.home.impl.domain.model.HomeIndexData
import com.soldetra.feature.home.impl.domain.model.RecommendCard
import com.soldetra.feature.home.impl.domain.model.WeeklyGoal
import kotlinx.coroutines.flow.Flow
import repository.HomeRepository

/**
 * Home 模块仓库实现
 * 继承 BaseRepository 并实现 HomeRepository 接口
 */
class HomeRepositoryImpl(
    private val dataSource: HomeDataSource,
    dispatchers: CommonMarker
) : BaseRepository(dispatchers), HomeRepository {

    /**
     * 获取首页索引数据
     *
     * @param from 来源
     * @param source 来源
     * @param cardLimit 卡片数量限制
     * @return Flow<HomeIndexData>
     */
    override fun getHomeIndex(from: String?, source: String?, cardLimit: Int?): Flow<Result<HomeIndexData>> = safeApiCall {
        // The data source throws rather than returning null, so response is always present from
        // here on, and only its nested blocks and fields can be null.
        val response = dataSource.getHomeIndex(from, source, cardLimit)
        HomeIndexData(
            userName = response.profile?.basicInfo?.userName.orEmpty(),
            avatarUrl = response.profile?.basicInfo?.avatarUrl.orEmpty(),
            membershipType = response.profile?.membership?.type.orEmpty(),
            membershipStatus = response.profile?.membership?.currentStatus.orEmpty(),
            validUntilDate = response.profile?.membership?.validUntilDate,
            joinedDays = response.profile?.basicInfo?.joinedDays ?: 0,
            completedCourses = response.profile?.studyReport?.completedCourses ?: 0,
            learnedWords = response.profile?.studyReport?.learnedWords ?: 0,
            weeklyGoal = WeeklyGoal(
                practicedDays = response.weeklyGoal?.practicedDays ?: 0,
                goal = response.weeklyGoal?.goal ?: 0,
                remainingDays = response.weeklyGoal?.remainingDays ?: 0,
                targetReached = response.weeklyGoal?.targetReached ?: false
            ),
            digitalHuman = DigitalHuman(
                enabled = response.digitalHuman?.enabled ?: false,
                sceneCode = response.digitalHuman?.sceneCode.orEmpty(),
                text = response.digitalHuman?.text.orEmpty(),
                ttsEnabled = response.digitalHuman?.tts?.enabled ?: false,
                ttsSpeakText = response.digitalHuman?.tts?.speakText.orEmpty()
            ),
            recommendSectionTitle = response.recommendSection?.title.orEmpty(),
            recommendCards = response.recommendSection?.cards?.map { card ->
                RecommendCard(
                    cardId = card.cardId.orEmpty(),
                    courseType = card.courseType.orEmpty(),
                    courseSn = card.courseSn.orEmpty(),
                    lessonSn = card.lessonSn,
                    lessonId = card.lessonId ?: 0,
                    coverUrl = card.coverUrl.orEmpty(),
                    levelCode = card.levelCode.orEmpty(),
                    topicCode = card.topicCode.orEmpty(),
                    displayTitle = card.displayTitle.orEmpty(),
                    displayTitleLocalized = card.displayTitleLocalized.orEmpty(),
                    words = card.words ?: emptyList(),
                    sentences = card.sentences ?: emptyList(),
                    status = when (card.learningStatus) {
                        "TODO" -> CourseStatus.NOT_STARTED
                        "DOING" -> CourseStatus.IN_PROGRESS
                        "DONE" -> CourseStatus.COMPLETED
                        "FAIL" -> CourseStatus.FAILED
                        else -> CourseStatus.NOT_STARTED
                    },
                    locked = card.locked ?: false,
                    actionLabel = card.action?.label.orEmpty(),
                    actionType = card.action?.type.orEmpty(),
                    actionUrl = card.action?.url.orEmpty(),
                    guideText = card.guideText.orEmpty()
                )
            } ?: emptyList(),
            showRecommendIndicator = response.recommendSection?.showIndicator ?: false,
            defaultTab = response.tabDecision?.defaultTab?.ifBlank { null },
            abTest = response.tabDecision?.abTest ?: false
        )
    }

    /**
     * 发送聊天消息
     *
     * @param content 消息内容
     * @param sessionId 会话ID
     * @param clientMessageId 客户端消息ID
     * @return Flow<ChatMessage>
     */
    override fun sendChatMessage(
        content: String,
        sessionId: String?,
        clientMessageId: String?
    ): Flow<Result<ChatMessage>> = safeApiCall {
        // 调用远程数据源发送消息并获取回复
        val response = dataSource.sendChatMessage(
            sceneCode = "home_chat",
            content = content,
            sessionId = sessionId,
            clientMessageId = clientMessageId
        )
        // A non-blank reply.text wins outright. Otherwise the text of contents items of type
        // "text" is used, dropping null or blank texts and joining the rest with newlines. For
        // example, with reply null and contents holding text "Hi", an image, text "" and text
        // "there", the result is "Hi\nthere". If contents is null, the result is an empty string.
        val replyText = response.reply?.text?.takeIf { it.isNotBlank() }
            ?: response.contents
                ?.filter { it.type == "text" }
                ?.mapNotNull { it.text?.takeIf(String::isNotBlank) }
                ?.joinToString("\n")
                .orEmpty()

        // 映射为领域模型
        ChatMessage(
            text = replyText,
            sessionId = response.sessionId.orEmpty(),
            messageId = response.messageId.orEmpty()
        )
    }
}
