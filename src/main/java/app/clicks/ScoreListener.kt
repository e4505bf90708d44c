package app.clicks

/**
 * Receives the outcome of one scored recording: a score, or 100/101/300 for a cancelled or failed
 * evaluation.
 */
interface ScoreListener {
    fun trackScoreValue(résultatScore: Int)
}
