package app.clicks

/**
 * Told the score of one read-aloud try (100 and 101 are the recorder's own codes), set on
 * AiChatScoreBean.listener.
 */
interface ScoreListener {
    fun trackScoreValue(score: Int)
}
