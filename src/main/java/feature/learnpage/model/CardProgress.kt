package feature.learnpage.model

/**
 * Progress of a learn page card; percent is 0..100 and the counts are never negative.
 */
data class CardProgress(
    val percent: Int,
    val completedLessons: Int,
    val totalLessons: Int
) {
    companion object {
        val EMPTY = CardProgress(0, 0, 0)
    }
}
